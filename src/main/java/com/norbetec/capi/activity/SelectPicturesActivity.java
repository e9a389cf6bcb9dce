/*
 * Lets the user pick photos from the device's albums or take a new one, and returns the choice to
 * the caller. loadData starts a photo scan whose callback builds, on the UI thread, a three-column
 * grid of the first album and the album list. Picking an album refills the photos list in place
 * and refreshes the grid. The selection lives in the static SelectedPhotos, shared with the
 * adapter, so the done button and the returned result both read it. A camera shot is written to a
 * file under saveDir, inserted at the top of the all-photos album and of its own folder, and
 * selected.
 */
package com.norbetec.capi.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.norbetec.capi.R;
import com.norbetec.capi.adapter.AlbumItemsAdapter;
import com.norbetec.capi.adapter.PhotosAdapter;
import com.norbetec.capi.bean.model.Photo;
import com.norbetec.capi.client.activity.BaseActivity;
import com.norbetec.capi.databinding.ActivitySelectpicturesBinding;

import app.util.StatusBarTint;
import app.util.CommonUtils;
import app.util.FilePaths;
import app.util.PermissionHelper;

import photo.picker.PhotoScanner;
import photo.picker.SelectedPhotos;
import photo.folder.PhotoFolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SelectPicturesActivity extends BaseActivity implements PhotosAdapter.OnSelectionChangedListener, AlbumItemsAdapter.OnItemSelectedListener {

    private ActivitySelectpicturesBinding binding;
    /**
     * This same list instance is handed to PhotosAdapter, so setupPhotoGrid and switchAlbum refill
     * it in place rather than replacing it.
     */
    private final ArrayList photos = new ArrayList(); // 当前显示的照片列表
    private final List albumItems = new ArrayList(); // 相册列表
    private PhotoScanner albumManager;
    private PhotosAdapter photosAdapter;
    private AlbumItemsAdapter albumItemsAdapter;

    private AnimatorSet showAnimator;
    private AnimatorSet hideAnimator;
    /**
     * Camera output folder, built in initView from the sample id and file type extras.
     */
    private String saveDir;
    /**
     * File the camera is told to write to; kept across recreation through the saved state so
     * onActivityResult can still find it.
     */
    private File photoFile;

    private GridLayoutManager gridLayoutManager;

    // 把照片添加到相册中（拍照完成后使用）
    private void addPhotoToAlbum(Photo photo) {
        // The photo goes in at index 0 of two folders: the all-photos folder, keyed by the
        // localized string, and the folder named after its parent directory. Each folder is
        // created if absent and then fetched by the same key.
        String allPhotos = getString(R.string.selector_folder_all_easy_photos);
        // Made here when the scan found no photo, so it is the first folder as the scanner makes it.
        albumManager.folders.addFolderIfAbsent(allPhotos, "", photo.path);
        albumManager.folders.getFolderByKey(allPhotos)
                .addPhoto(0, photo);

        // For a file at a/b/x.jpg the folder key is the last segment of a/b, which is b, and the
        // folder path is a/b.
        File photoFile = new File(photo.path);
        String photoDir = photoFile.getParentFile().getAbsolutePath();
        String albumName = CommonUtils.lastPathSegment(photoDir);
        albumManager.folders.addFolderIfAbsent(albumName, photoDir, photo.path);
        albumManager.folders.getFolderByKey(albumName)
                .addPhoto(0, photo);

        // With no adapter the grid was never built because the scan found no folders; now that a
        // folder exists, setupPhotoGrid builds both lists, which also creates the
        // albumItemsAdapter used below.
        if (albumItemsAdapter == null) {
            setupPhotoGrid();
        } else {
            albumItems.clear();
            albumItems.addAll(albumManager.getFolders());
            albumItemsAdapter.notifyDataSetChanged();
        }

        // The new shot is selected and folder 0 is shown scrolled to the top, so it appears at the
        // head of the grid.
        SelectedPhotos.select(photo);
        switchAlbum(0);
        binding.albumItemsText.setText(((PhotoFolder) albumManager.getFolders().get(0)).name);
        binding.albumItemsList.scrollToPosition(0);
        albumItemsAdapter.setSelectedPosition(0);
        updateDoneButton();
    }

    /**
     * 初始化照片网格视图
     */
    private void setupPhotoGrid() {
        // With no folders the grid and album list stay unbuilt and albumItemsAdapter stays null,
        // which addPhotoToAlbum checks for later.
        if (albumManager.getFolders().isEmpty()) {
            Toast.makeText(this, "没有符合要求的图片，拍一张吧", Toast.LENGTH_LONG).show();
            return;
        }

        // Turning off change animations stops an item's selection refresh from cross-fading.
        SimpleItemAnimator animator = (SimpleItemAnimator) binding.photosList.getItemAnimator();
        animator.setSupportsChangeAnimations(false);

        // Three columns; with the lookup below, item 0 spans all three, so 7 items lay out as rows
        // of 1, 3 and 3.
        gridLayoutManager = new GridLayoutManager(this, 3);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // 第一项占满整行
                if (position == 0) {
                    return gridLayoutManager.getSpanCount();
                }
                return 1;
            }
        });

        photos.clear();
        // The grid first shows folder 0.
        photos.addAll(albumManager.getPhotos(0));

        photosAdapter = new PhotosAdapter(this, photos, this);

        binding.photosList.setLayoutManager(gridLayoutManager);
        binding.photosList.setAdapter(photosAdapter);

        setupAlbumList();
    }

    private void returnResult() {
        Intent intent = new Intent();
        // The caller receives the selected photos as a parcelable list under "path" with
        // RESULT_OK, even if nothing was selected.
        intent.putParcelableArrayListExtra("path", SelectedPhotos.selectedPhotos);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void setupAlbumList() {
        albumItems.clear();
        albumItems.addAll(albumManager.getFolders());
        // The album list starts with folder 0 marked selected, matching the photos setupPhotoGrid
        // shows.
        albumItemsAdapter = new AlbumItemsAdapter(this, albumItems, 0, this);

        binding.albumItemsList.setLayoutManager(new LinearLayoutManager(this));
        binding.albumItemsList.setAdapter(albumItemsAdapter);
    }

    private void refreshPhotoGrid() {
        setupPhotoGrid();
    }

    private void onPhotosLoaded() {
        // The scan callback may arrive on another thread, so the grid is built through
        // runOnUiThread.
        runOnUiThread(() -> refreshPhotoGrid());
    }

    private void initAnimators() {
        // Both sets animate albumItemsRootLayout and use bottomBar.getTop() as the offset where
        // the overlay is out of view.
        initHideAnimator();
        initShowAnimator();
    }

    /**
     * 相册列表浮层向下滑出并淡出，结束后隐藏。
     **/
    private void initHideAnimator() {
        hideAnimator = new AnimatorSet();
        // Slides from its resting place down to the bar's top offset while fading out, both over
        // 200 ms.
        ObjectAnimator translationYAnimator = ObjectAnimator.ofFloat(binding.albumItemsRootLayout, "translationY",
                0, binding.bottomBar.getTop());
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(binding.albumItemsRootLayout, "alpha", 1, 0);
        translationYAnimator.setDuration(200);
        alphaAnimator.setDuration(200);

        hideAnimator.play(translationYAnimator).with(alphaAnimator);
        hideAnimator.setInterpolator(new AccelerateInterpolator());
        // GONE is set only after the animation ends, so the overlay stays visible while it slides
        // out; the album toggle reads this GONE state to decide whether to open.
        hideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                binding.albumItemsRootLayout.setVisibility(View.GONE);
            }

        });
    }

    /**
     * 构建一个「弹窗从底部上升淡入」的动画，并存进 showAnimator 这个容器里.
     */
    private void initShowAnimator() {
        // Mirrors the hide set, rising from the bar's top offset to 0 and fading in over 200 ms;
        // it needs no end listener because toggleAlbum makes the layout visible before starting
        // it.
        showAnimator = new AnimatorSet();
        showAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        ObjectAnimator translationYAnimator = ObjectAnimator.ofFloat(binding.albumItemsRootLayout, "translationY",
                binding.bottomBar.getTop(), 0);// 起始位置：底部栏的顶部
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(binding.albumItemsRootLayout, "alpha", 0, 1);
        translationYAnimator.setDuration(200);
        alphaAnimator.setDuration(200);
        showAnimator.play(translationYAnimator).with(alphaAnimator);
    }

    //更新底部按钮的显示
    private void updateDoneButton() {
        // The scale animation runs only when the visibility actually flips, so repeated calls in
        // the same state do not replay it; the preview control follows the done control.
        if (SelectedPhotos.isSelectionEmpty()) {
            if (binding.doneText.getVisibility() == View.VISIBLE) {
                Animation animation = new ScaleAnimation(1, 0, 1, 0);
                animation.setDuration(200);
                binding.doneText.setAnimation(animation);
            }
            binding.doneText.setVisibility(View.INVISIBLE);
            binding.previewText.setVisibility(View.INVISIBLE);
        } else {
            if (binding.doneText.getVisibility() == View.INVISIBLE) {
                Animation animation = new ScaleAnimation(0, 1, 0, 1);
                animation.setDuration(200);
                binding.doneText.setAnimation(animation);
            }
            binding.doneText.setVisibility(View.VISIBLE);
            binding.previewText.setVisibility(View.VISIBLE);
        }
        // The selected count is formatted into the done text on every call, even while it is
        // hidden.
        binding.doneText.setText(
                getString(R.string.selector_action_done_easy_photos, SelectedPhotos.count())
                );
    }

    private void toggleAlbum(boolean open) {
        // The animators are made on the first toggle, not at startup, so bottomBar.getTop() is
        // read after layout has placed the bar; they are not rebuilt afterwards.
        if (showAnimator == null) initAnimators();

        if (open) {
            // The layout must be visible before the show animation starts, or the animation would
            // run unseen.
            binding.albumItemsRootLayout.setVisibility(View.VISIBLE);
            showAnimator.start();// play animation
        } else {
            hideAnimator.start();
        }
    }

    /**
     * 打开相机拍照
     */
    private void openCamera() {
        // 文件命名
        String fileName = FilePaths.newPhotoName();
        // 准备存储路径
        photoFile = new File(saveDir, fileName);
        // 创建调用相机的 intent
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // If no app can handle the capture intent, a toast is shown and photoFile keeps the new
        // path with nothing written to it.
        if (cameraIntent.resolveActivity(getPackageManager()) != null) {
            // 兼容不同版本的文件URI
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(this, "com.norbetec.capi.fileprovider", photoFile);
            } else {
                uri = Uri.fromFile(photoFile);
            }
            cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);

            // onActivityResult checks for request code 1.
            startActivityForResult(cameraIntent, 1);
        } else {
            Toast.makeText(this, "无法启动相机", Toast.LENGTH_SHORT).show();
        }
    }

    private void switchAlbum(int position) {
        // The shared list is cleared and refilled; the adapter may still be null if the grid has
        // not been built.
        photos.clear();
        photos.addAll(albumManager.getPhotos(position));
        if (photosAdapter != null) photosAdapter.notifyDataSetChanged();
        binding.photosList.scrollToPosition(0);
    }

    @Override
    public void onSelectionChanged() {
        updateDoneButton();
    }

    @Override
    public void loadData() {
        binding.permissionsLayout.setVisibility(View.GONE);
        // The shared scanner is cleared before an instance is requested, so the scan is set up
        // with this activity's callback.
        PhotoScanner.clearInstance();
        albumManager = PhotoScanner.getInstance(this, () -> onPhotosLoaded());
    }

    @Override
    public void initView() {
        // The selection is static, so it is reset here to stop picks from an earlier visit
        // carrying over.
        SelectedPhotos.clearSelection();
        String sampleId = getIntent().getStringExtra("sid");
        int fileType = getIntent().getIntExtra("filetype", 0);
        // The save folder depends on the "sid" extra and on "filetype" turned into a string, with
        // 0 as the default.
        saveDir = FilePaths.cameraDir(currentActivity, sampleId, "" + fileType);
    }

    @Override
    public void initListener() {
        binding.doneText.setOnClickListener(this);
        binding.albumItemsText.setOnClickListener(this);
        binding.clearText.setOnClickListener(this);
        binding.backImage.setOnClickListener(this);
        binding.cameraFab.setOnClickListener(this);
    }

    @Override
    public void initData() {
        binding = ActivitySelectpicturesBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        StatusBarTint.of(currentActivity).apply();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera app may stay open long enough for this activity to be destroyed and
        // recreated; saving the path lets onActivityResult still read the captured file.
        if (photoFile != null) outState.putString("photoFile", photoFile.getAbsolutePath());
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        String path = savedInstanceState.getString("photoFile");
        if (path != null) photoFile = new File(path);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Success is judged by the file existing, whatever resultCode says; only the dimensions
        // and MIME type are decoded, without loading pixels.
        if (requestCode == 1 && new File(photoFile.getAbsolutePath()).exists()) {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(photoFile.getAbsolutePath(), opts);
            // lastModified is in milliseconds, so dividing by 1000 stores seconds; 1500 ms becomes
            // 1.
            Photo photo = new Photo(photoFile.getName(), photoFile.getAbsolutePath(), photoFile.lastModified() / 1000,
                    opts.outWidth, opts.outHeight, photoFile.length(), opts.outMimeType);
            addPhotoToAlbum(photo);
        }
    }

    @Override
    public void onBackPressed() {
        // Backing out still returns the current selection with RESULT_OK.
        returnResult();
        super.onBackPressed();
    }

    @Override
    public void onClickEvent(View view) {
        int id = view.getId();
        if (id == R.id.tv_clear) {
            // Clears every selection and redraws the grid so the marks disappear.
            SelectedPhotos.deselectAll();
            if (photosAdapter != null) photosAdapter.notifyDataSetChanged();
            updateDoneButton();
        } else if (id == R.id.iv_back) {
            returnResult();
        } else if (id == R.id.fab_camera) {
            // Without camera permission, openCamera runs only once the helper reports the
            // permission granted.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                PermissionHelper.requestPermission(this, Manifest.permission.CAMERA, new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        openCamera();
                    }
                }, "拍照权限申请未通过，请重新设置");
            } else openCamera();
        } else if (id == R.id.tv_album_items) {
            // Opens the overlay when it is GONE and closes it otherwise.
            toggleAlbum(binding.albumItemsRootLayout.getVisibility() == View.GONE);
        } else if (id == R.id.tv_done) {
            returnResult();
        }
    }

    @Override
    public void onItemSelected(int position) {
        toggleAlbum(false);     //关闭底部相册列表浮层
        switchAlbum(position);  //更新中间主内容区
        // The label shows the chosen folder's name, found at the same position the grid switched
        // to.
        binding.albumItemsText.setText(((PhotoFolder) albumManager.getFolders().get(position)).name);
    }
}
