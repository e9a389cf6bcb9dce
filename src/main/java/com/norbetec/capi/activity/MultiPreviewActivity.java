/*
 * Full-screen pager for the attachments sharing one "Sid" intent extra, read from the local
 * database with AttachmentDao in initView. initListener then warns when NetworkUtils reports -1,
 * sets the page counter to "1/N" and attaches PhotoPagerAdapter and PageChangeListener, which both
 * read the attachments list. initData, initView and initListener must therefore run in that order.
 * Each page loads its image through ImageLoader into a zoomable PhotoView.
 */
package com.norbetec.capi.activity;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bm.library.PhotoView;
import com.norbetec.capi.R;
import com.norbetec.capi.bean.Attachs;
import com.norbetec.capi.client.activity.BaseActivity;
import com.norbetec.capi.databinding.ActivityMultipreviewBinding;

import app.util.DbConfigs;
import app.util.NetworkUtils;
import app.util.ScreenUtils;
import app.util.StatusBarTint;

import image.ImageLoader;

import app.dao.AttachmentDao;

import java.util.List;

/**
 * @功能介绍: 多张图片预览
 */
public class MultiPreviewActivity extends BaseActivity {

    private ActivityMultipreviewBinding binding;

    /**
     * Attachment rows for the Sid, one page each; the counter text and getCount both use its size.
     */
    private List attachments;

    @Override
    public void loadData() {
    }

    @Override
    public void initView() {
        StatusBarTint.of(this).apply();
        // 获取状态栏高度
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((RelativeLayout.LayoutParams) binding.viewTop.getLayoutParams());
        params.setMargins(0, StatusBarTint.getStatusBarHeight(this), 0, 0);
        binding.viewTop.setLayoutParams(params);
        ImageLoader.with(this)
                .placeholder(R.drawable.background1)
                .into(binding.backgroundView);
        String attachId = getIntent().getStringExtra("Sid");
        AttachmentDao attachmentDao = new AttachmentDao(DbConfigs.capiConfig());
        attachments = attachmentDao.findBySid(attachId);

        binding.include.llBack.setVisibility(View.VISIBLE);
        binding.include.llBack.setOnClickListener(this);
        binding.include.title.setVisibility(View.VISIBLE);
        binding.include.title.setText(getString(R.string.picture_browsing));

    }

    @Override
    public void initListener() {
        //检测网络是否可用
        int networkType = NetworkUtils.getNetworkType(this);
        if (networkType == -1){
            showLongToast(getString(R.string.not_network));
        }

        //页码初始为第一张
        binding.tvPicturenumbers.setText("1/" + attachments.size());
        PhotoPagerAdapter photoPagerAdapter = new PhotoPagerAdapter();
        binding.vpPager.setAdapter(photoPagerAdapter);
        // Keeps two pages on each side built, so neighbouring images start loading before they are
        // swiped to.
        binding.vpPager.setOffscreenPageLimit(2);
        binding.vpPager.addOnPageChangeListener(new PageChangeListener());
    }

    @Override
    public void initData() {
        binding = ActivityMultipreviewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }

    @Override
    public void onClickEvent(View view) {
        if (view.getId() == R.id.ll_back){
            this.finish();
        }

    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener{

        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        /**
         * The index is zero-based, so selecting the third of five pages shows "3/5".
         */
        @Override
        public void onPageSelected(int i) {
            //设置当前是第几张了
            binding.tvPicturenumbers.setText((i + 1) + "/" + attachments.size());
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    }

    /**
     * Each page object is the inflated view itself, which is why isViewFromObject compares
     * identity and destroyItem removes it from the container.
     */
    private class PhotoPagerAdapter extends PagerAdapter {
        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return view == o;
        }

        @Override
        public int getCount() {
            return attachments.size();
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = LayoutInflater.from(MultiPreviewActivity.this).inflate(R.layout.item_multipreview,null);
            PhotoView photoView = (PhotoView) view.findViewById(R.id.image_intensify);
            TextView attachName = view.findViewById(R.id.attachName);
            Attachs attach = (Attachs) attachments.get(position);
            // The label under the image shows the attachment's getUserGuid value and is hidden
            // when that value is empty.
            if (!TextUtils.isEmpty(attach.getUserGuid())) {
                attachName.setVisibility(View.VISIBLE);
                attachName.setText(attach.getUserGuid());
            } else {
                attachName.setVisibility(View.GONE);
            }
            photoView.b0();
            // Lets the user zoom in up to five times.
            photoView.setMaxScale(5f);
            dismissProgressDialog();
            try {

                // The image is requested at twice the screen width, e.g. "a.jpg" on a 1080 px
                // screen becomes "a.jpg?w=2160"; a null name loads an empty path instead. Any
                // exception from the load is shown as a long toast rather than thrown.
                String fileName = attach.getFileName();
                ImageLoader.with(MultiPreviewActivity.this)
                        .load(fileName == null ? "" : fileName + "?w=" + (ScreenUtils.screenWidth() * 2))
                        .loading(R.drawable.loading_zw)
                        .error(R.drawable.cms_default_imglist)
                        .into(photoView);
            } catch (Exception e){
                showLongToast(e.toString());
            }
            container.addView(view);
            return view;
        }
    }
}
