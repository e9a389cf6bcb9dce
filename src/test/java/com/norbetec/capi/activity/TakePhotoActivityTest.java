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

    @Test
    public void aPhotoTakenWithTheCameraIsStoredAndShown() throws Exception {
        SampleDetailInfoActivity detail = SampleFlow.openSample(SampleFlow.loginToHub(), SampleFlow.SAMPLE);
        detail.findViewById(R.id.bt_camera).performClick();
        TakePhotoActivity photos = (TakePhotoActivity) SampleFlow.next(detail);

        photos.findViewById(R.id.ll_photo).performClick();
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
    }
}
