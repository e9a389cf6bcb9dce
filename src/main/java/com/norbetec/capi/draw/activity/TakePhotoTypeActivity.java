/*
 * Builds one photo group for each entry of a map passed in the intent, then keeps each group's
 * thumbnail and photo count in step with the stored attachments. initView walks the map and calls
 * addGroupView for each entry. addGroupView builds a title, a thumbnail, a count badge and a
 * button, and appends the thumbnail and badge to two parallel lists. Tapping the thumbnail or the
 * button opens TakePhotoActivity for that group's file type and record id. On every resume,
 * refreshPhotoCounts walks the map again in the same order, queries pending attachments per file
 * type and updates the views at the matching index. initView and refreshPhotoCounts depend on
 * groupMap and attachDao from initData and on the lists from initFields.
 */
package com.norbetec.capi.draw.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norbetec.capi.R;
import com.norbetec.capi.activity.TakePhotoActivity;
import com.norbetec.capi.bean.InterviewAttach;
import com.norbetec.capi.client.activity.BaseActivity;
import com.norbetec.capi.databinding.ActivityTakephotoTypeBinding;

import app.util.CommonUtils;
import util.DbConfigProvider;
import app.util.ScreenUtils;
import app.util.StatusBarTint;

import app.dao.InterviewAttachDao;

import app.survey.util.IntentMapHolder;

import image.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.xutils.DbManager;

public class TakePhotoTypeActivity extends BaseActivity {

    private Context context;
    /**
     * Read from the IntentMapHolder in the "map" extra; its iteration order fixes each group's
     * index in imageViews and countViews.
     */
    private Map groupMap;
    /**
     * Stays null when the intent has no "attachid" extra; it is both the dbguid sent to
     * TakePhotoActivity and the key for attachment lookups.
     */
    private String attachId;

    /**
     * Thumbnails, appended by addGroupView in the same order as countViews, so one index addresses
     * both views of a group.
     */
    private List imageViews;
    private List countViews;
    private ActivityTakephotoTypeBinding binding;
    private InterviewAttachDao attachDao;

    @Override
    public void initView() {
        // Keys have the form "title,fileType"; values are the number of photos asked for.
        Iterator iterator = groupMap.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry pair = (Map.Entry) iterator.next();
            String grataUId = (String)pair.getKey();
            // For example, "Door,3" gives the title "Door" and type 3; "Door,x" fails the integer
            // check and falls back to type 0.
            String[] date = grataUId.split(",");
            String a = date[0];
            String b = date[1];
            // The value is cast straight to int, so the map's values must be Integers.
            int value = (int) pair.getValue();
            if (CommonUtils.isInteger(b)) {
                addGroupView(a, value, Integer.parseInt(b));
            } else {
                addGroupView(a, value, 0);
            }
        }
    }

    private void refreshPhotoCounts() {
        int index = 0;
        // The nth entry must be the same as in initView so that index points at that group's
        // views; this holds only while groupMap keeps its iteration order.
        Iterator iterator = groupMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry pair = (Map.Entry) iterator.next();
            String grataUId = (String)pair.getKey();
            String[] date = grataUId.split(",");
            String b = date[1];
            // Uses the same fallback to type 0 as initView, so a group with a non-numeric type
            // queries type 0 here too.
            List<InterviewAttach> attaches = attachDao.findPendingByDbGuidAndType(attachId , CommonUtils.isInteger(b) ? Integer.parseInt(b) : 0);
            // With attachments, the badge shows their count and the first one becomes the
            // thumbnail; with none, the badge resets to 0 and the default image is loaded.
            if (attaches.size() > 0) {
                File file = null;
                if (!TextUtils.isEmpty(attaches.get(0).getLocalPath())) {
                    file = new File(attaches.get(0).getLocalPath());
                }
                // Prefers the local copy when its path is set and the file still exists;
                // otherwise, for example after the local file is deleted, it loads the server
                // path.
                String url = (file != null && file.exists()) ? attaches.get(0).getLocalPath() : attaches.get(0).getServerPath();
                ImageLoader.with(context)
                        .load(url)
                        .asBitmap()
                        .placeholder(R.drawable.cms_default_imglist)
                        .error(R.drawable.cms_default_imglist)
                        .into((ImageView) imageViews.get(index));
                ((TextView)(countViews.get(index))).setText(String.valueOf(attaches.size()));
            } else {
                ((TextView)(countViews.get(index))).setText("0");
                ImageLoader.with(context).loadResource(R.drawable.cms_default_imglist).asBitmap().into((ImageView) imageViews.get(index));
            }
            // Advances in step with the map entry, so the next group's thumbnail and badge are
            // used.
            index++;

        }
    }

    @Override
    public void onClickEvent(View v) {
        if (v.getId() == R.id.ll_back) {
            onBackPressed();
        }
    }

    @Override
    public void initData() {
        StatusBarTint.of(this).apply();
        int height = StatusBarTint.getStatusBarHeight(currentActivity);
        // A height of 0 with a bottom margin equal to the status bar height makes the top view
        // reserve exactly that space.
        LinearLayout.LayoutParams LayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        LayoutParams.setMargins(0, 0, 0, height);
        binding.viewTop.setLayoutParams(LayoutParams);

        binding.titleInclude.llBack.setVisibility(View.VISIBLE);
        binding.titleInclude.title.setVisibility(View.VISIBLE);
        binding.titleInclude.title.setText("图片详情");
        binding.titleInclude.llBack.setOnClickListener(this);
        // Requires the launching intent to carry extras with an IntentMapHolder under "map".
        groupMap = ((IntentMapHolder) getIntent().getExtras().get("map")).getMap();
        if (getIntent().hasExtra("attachid")) {
            attachId = getIntent().getExtras().getString("attachid");
        }
        DbManager.DaoConfig config = DbConfigProvider.capiConfig();
        // context must already be set, by initFields or initContentView, before the DAO is
        // created.
        attachDao = new InterviewAttachDao(config, context);
    }

    @Override
    public void initFields() {
        context = this;
        imageViews = new ArrayList();
        countViews = new ArrayList();
    }

    @Override
    public void initContentView() {
        binding = ActivityTakephotoTypeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        context = this;
    }

    /**
     * Places the thumbnail, the count badge and the button in one FrameLayout. The badge sets no
     * gravity, so it sits at the frame's top-left over the thumbnail. The button is right-aligned.
     */
    private  void addGroupView(String title, int spendCount, int photoType) {
        int padding = getResources().getDimensionPixelSize(R.dimen.tendp);
        int imgSize = getResources().getDimensionPixelSize(R.dimen.sixtydp);
        int margin = getResources().getDimensionPixelSize(R.dimen.sevendp);
        LinearLayout.LayoutParams LayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(LayoutParams);
        TextView textView = new TextView(context);
        textView.setLayoutParams(LayoutParams);
        textView.setBackgroundResource(R.drawable.exercise_bg_n);
        textView.setPadding(padding,padding ,padding,padding);
        // For example, the title "Door" with a count of 2 reads "Door,请拍摄2张".
        textView.setText(title + ",请拍摄" + spendCount + "张");
        FrameLayout imgLayout = new FrameLayout(context);
        imgLayout.setLayoutParams(LayoutParams);
        //图片view
        ImageView imageView = new ImageView(context);
        FrameLayout.LayoutParams imgLayoutParams = new FrameLayout.LayoutParams(imgSize, imgSize);
        imgLayoutParams.setMargins(padding, padding, padding, padding);
        imageView.setLayoutParams(imgLayoutParams);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setBackgroundResource(R.drawable.cms_default_imglist);
        // Tapping the thumbnail and tapping the button both launch TakePhotoActivity with the same
        // extras.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startTakePhoto(photoType);
            }
        });
        imageViews.add(imageView);
        //数量view
        TextView countTv = new TextView(context);
        FrameLayout.LayoutParams countLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        countLayoutParams.setMargins(margin, margin, margin, margin);
        countTv.setLayoutParams(countLayoutParams);
        countTv.setBackgroundResource(R.drawable.circle_num_bg);
        countTv.setText("0");
        countTv.setGravity(Gravity.CENTER);
        countTv.setTextColor(getResources().getColor(R.color.app_white));
        countViews.add(countTv);
        //按钮view
        Button button = new Button(context);
        FrameLayout.LayoutParams btnLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        btnLayoutParams.gravity = Gravity.RIGHT | Gravity.CENTER;
        btnLayoutParams.setMargins(padding, padding, padding, padding);
        button.setLayoutParams(btnLayoutParams);
        button.setText("拍照");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, TakePhotoActivity.class);
                // sid and QuestionnaireName are both "draw_" plus the type, for example "draw_3";
                // filetype carries the type as an int.
                intent.putExtra("sid", "draw_" + photoType);
                intent.putExtra("QuestionnaireName", "draw_" + photoType);
                intent.putExtra("sessionId", "");
                intent.putExtra("dbguid", attachId);
                intent.putExtra("filetype", photoType);
                startActivity(intent);
            }
        });

        imgLayout.addView(imageView);
        imgLayout.addView(countTv);
        imgLayout.addView(button);
        linearLayout.addView(textView);
        linearLayout.addView(imgLayout);
        binding.llPhoto.addView(linearLayout);
    }

    private void startTakePhoto(int photoType) {
        Intent intent = new Intent(context, TakePhotoActivity.class);
        intent.putExtra("sid", "draw_" + photoType);
        intent.putExtra("QuestionnaireName", "draw_" + photoType);
        intent.putExtra("sessionId", "");
        intent.putExtra("dbguid", attachId);
        intent.putExtra("filetype", photoType);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        // Runs before super.onResume and again on every return, so coming back from
        // TakePhotoActivity shows the new count and thumbnail.
        refreshPhotoCounts();
        super.onResume();
    }
}
