package com.norbetec.capi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.norbetec.capi.AppStart;
import com.norbetec.capi.R;
import com.norbetec.capi.bean.InterviewAttach;
import com.norbetec.capi.bean.enumm.EmAttachType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

import app.dao.InterviewAttachDao;
import app.util.DbConfigs;
import app.util.FilePaths;

/** Photos of a sample, taken from its detail screen (J16). */
@RunWith(RobolectricTestRunner.class)
public class TakePhotoActivityTest {

    @After
    public void tearDown() throws Exception {
        SampleFlow.close();
    }

    /** The sample's detail, its first-run guide tapped away, and the photo screen its camera button opens. */
    private static TakePhotoActivity openPhotos(SampleDetailInfoActivity detail) throws Exception {
        SampleFlow.idle();
        View guide = detail.findViewById(R.id.guideView);
        while (guide.getVisibility() == View.VISIBLE) AppStart.tap(guide);
        AppStart.tap(detail.findViewById(R.id.bt_camera));
        return (TakePhotoActivity) SampleFlow.next(detail);
    }

    @Test
    public void aPhotoTakenWithTheCameraIsStoredAndShown() throws Exception {
        SampleDetailInfoActivity detail = SampleFlow.openSample(SampleFlow.loginToHub(), SampleFlow.SAMPLE);
        TakePhotoActivity photos = openPhotos(detail);

        AppStart.tap(photos.findViewById(R.id.ll_photo));
        ShadowActivity.IntentForResult camera = shadowOf(photos).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // the camera app writes its picture where the screen asked it to (the shared camera folder)
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File picture = new File(FilePaths.cameraDir(photos, SampleFlow.SAMPLE, "" + EmAttachType.Camera.value),
                output.getLastPathSegment());
        try (OutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(photos).receiveResult(camera.intent, Activity.RESULT_OK, null);
        SampleFlow.idle();

        List<InterviewAttach> stored = new InterviewAttachDao(DbConfigs.capiConfig(), photos)
                .findPendingByDbGuidAndType(SampleFlow.SAMPLE, EmAttachType.Camera.value);
        assertEquals(1, stored.size());
        assertTrue(new File(stored.get(0).getLocalPath()).length() > 0);
        RecyclerView grid = photos.findViewById(R.id.rl_photos);
        assertEquals(1, grid.getAdapter().getItemCount());

        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(View.VISIBLE, photos.findViewById(R.id.showImg).getVisibility());
        AppStart.tap(photos.findViewById(R.id.showImg));
        assertEquals(View.GONE, photos.findViewById(R.id.showImg).getVisibility());

        AppStart.tap(photos.findViewById(R.id.linBack));
        assertTrue(photos.isFinishing());
        assertEquals(3, shadowOf(photos).getResultCode());
    }

    @Test
    public void aPhotoChosenOnTheScreenIsDeleted() throws Exception {
        SampleDetailInfoActivity detail = SampleFlow.openSample(SampleFlow.loginToHub(), SampleFlow.SAMPLE);
        SampleFlow.takePhoto(detail);
        TakePhotoActivity photos = openPhotos(detail);
        RecyclerView grid = photos.findViewById(R.id.rl_photos);
        assertEquals(1, grid.getAdapter().getItemCount());

        AppStart.tap(photos.findViewById(R.id.tv_choice));
        AppStart.tap(grid.findViewHolderForAdapterPosition(0).itemView);
        AppStart.tap(photos.findViewById(R.id.ll_delete));
        ((android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        SampleFlow.idle();

        assertEquals(0, grid.getAdapter().getItemCount());
        assertTrue(new InterviewAttachDao(DbConfigs.capiConfig(), photos)
                .findPendingByDbGuidAndType(SampleFlow.SAMPLE, EmAttachType.Camera.value).isEmpty());
    }

    /** The device's gallery: pictures in its camera folder. */
    public static class Gallery extends android.content.ContentProvider {
        static final java.util.List<File> pictures = new java.util.ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public android.database.Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(columns);
            for (int n = 1; n <= pictures.size(); n++) {
                File picture = pictures.get(n - 1);
                cursor.addRow(new Object[]{n, picture.getPath(), picture.getName(), 1700000000000L, "image/jpeg", 40, 30, picture.length()});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void picturesPickedFromTheGalleryAfterAClearAreStoredForTheSample() throws Exception {
        SampleDetailInfoActivity detail = SampleFlow.openSample(SampleFlow.loginToHub(), SampleFlow.SAMPLE);
        Gallery.pictures.clear();
        for (int n = 1; n <= 2; n++) {
            File picture = new File(detail.getCacheDir(), "DCIM/Camera/IMG_" + n + ".jpg");
            picture.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(picture)) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            Gallery.pictures.add(picture);
        }
        org.robolectric.Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        shadowOf(detail.getApplication()).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES);
        TakePhotoActivity photos = openPhotos(detail);

        AppStart.tap(photos.findViewById(R.id.ll_select));
        ShadowActivity.IntentForResult pick = shadowOf(photos).getNextStartedActivityForResult();
        SelectPicturesActivity picker = org.robolectric.Robolectric.buildActivity(SelectPicturesActivity.class, pick.intent).setup().get();
        RecyclerView grid = picker.findViewById(R.id.rv_photos);
        SampleFlow.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 2);
        AppStart.layOut(picker.getWindow().getDecorView());
        AppStart.tap(grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.v_selector));
        AppStart.tap(picker.findViewById(R.id.tv_clear));
        assertEquals(View.INVISIBLE, picker.findViewById(R.id.tv_done).getVisibility());
        AppStart.layOut(picker.getWindow().getDecorView());
        AppStart.tap(grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.v_selector));
        AppStart.tap(grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.v_selector));
        AppStart.tap(picker.findViewById(R.id.tv_done));
        shadowOf(photos).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        SampleFlow.waitFor(() -> new InterviewAttachDao(DbConfigs.capiConfig(), photos)
                .findPendingByDbGuidAndType(SampleFlow.SAMPLE, EmAttachType.Camera.value).size() == 2);
    }

    /** Native graphics, so a taken photo's bounds and type are read from its file as on a device. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void photosTakenInAnEmptyAlbumAreStoredForTheSample() throws Exception {
        SampleDetailInfoActivity detail = SampleFlow.openSample(SampleFlow.loginToHub(), SampleFlow.SAMPLE);
        Gallery.pictures.clear();
        org.robolectric.Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        shadowOf(detail.getApplication()).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES,
                android.Manifest.permission.CAMERA);
        android.content.pm.ResolveInfo cameraApp = new android.content.pm.ResolveInfo();
        cameraApp.activityInfo = new android.content.pm.ActivityInfo();
        cameraApp.activityInfo.packageName = "com.android.camera";
        cameraApp.activityInfo.name = "Camera";
        shadowOf(detail.getPackageManager()).addResolveInfoForIntent(new android.content.Intent(MediaStore.ACTION_IMAGE_CAPTURE), cameraApp);
        TakePhotoActivity photos = openPhotos(detail);

        AppStart.tap(photos.findViewById(R.id.ll_select));
        ShadowActivity.IntentForResult pick = shadowOf(photos).getNextStartedActivityForResult();
        SelectPicturesActivity picker = org.robolectric.Robolectric.buildActivity(SelectPicturesActivity.class, pick.intent).setup().get();
        SampleFlow.waitFor(() -> "没有符合要求的图片，拍一张吧".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        // the album asks for a photo: two are taken with its camera button, each selected as it comes
        for (int n = 0; n < 2; n++) {
            AppStart.tap(picker.findViewById(R.id.fab_camera));
            ShadowActivity.IntentForResult camera = shadowOf(picker).getNextStartedActivityForResult();
            Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            File picture = new File(FilePaths.cameraDir(picker, SampleFlow.SAMPLE, "" + pick.intent.getIntExtra("filetype", 0)),
                    output.getLastPathSegment());
            picture.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(picture)) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            shadowOf(picker).receiveResult(camera.intent, Activity.RESULT_OK, null);
        }
        AppStart.tap(picker.findViewById(R.id.tv_done));
        shadowOf(photos).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        SampleFlow.waitFor(() -> new InterviewAttachDao(DbConfigs.capiConfig(), photos)
                .findPendingByDbGuidAndType(SampleFlow.SAMPLE, EmAttachType.Camera.value).size() == 2);
    }
}
