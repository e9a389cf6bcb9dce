/*
 * Runs the survey app's main screen: a shell with three tabs (community map, data upload,
 * settings) that swaps fragments inside one container, and a badge that counts records still
 * waiting to upload. Setup is split across lifecycle hooks. initContentView binds the layout,
 * initView builds the DAOs and progress dialogs, and initListener loads the project DAO and the
 * current user. initData starts server-command fetching, the upload receiver, sync and the
 * location service. uploadCount is shared by a background counting thread, the upload-progress
 * receiver and the main-thread handler, and the badge is redrawn from it. A sync callback can hand
 * back a downloaded file path, which survives recreation so the file can be reopened after
 * FileOpener returns.
 */
package com.norbetec.capi.draw.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.norbetec.capi.R;
import com.norbetec.capi.activity.UserDetailActivity;
import com.norbetec.capi.bean.InterviewAttach;
import com.norbetec.capi.bean.ProjectMessage;
import com.norbetec.capi.bean.UserBase;
import com.norbetec.capi.bean.enumm.EmUploadStatus;
import com.norbetec.capi.client.activity.BaseActivity;
import com.norbetec.capi.client.receive.AbstractUploadServiceReceive;
import com.norbetec.capi.client.services.CAPIServices;
import com.norbetec.capi.client.services.uploadservice.ProductCmdService;
import com.norbetec.capi.databinding.ActivityMainDrawBinding;
import com.norbetec.capi.draw.been.BaiduLatLng;
import com.norbetec.capi.draw.been.BuildingsDetailInfo;
import com.norbetec.capi.draw.been.BuildingsInfo;
import com.norbetec.capi.draw.been.CommunityDivision;
import com.norbetec.capi.draw.been.CommunityDivisionCoordinates;
import com.norbetec.capi.draw.been.CommunityDivisionTake;
import com.norbetec.capi.draw.been.CommunityInfo;
import com.norbetec.capi.draw.been.CommunityStrategy;
import com.norbetec.capi.draw.been.FamilyInfo;
import com.norbetec.capi.draw.been.ProductCmd;
import com.norbetec.capi.draw.fragment.MyDrawCommunityInfoFragment;
import com.norbetec.capi.draw.fragment.UploadFragment;
import com.norbetec.capi.fragment.SystemSettingFragment;
import com.norbetec.capi.fragment.UploadCallback;

import app.util.DateTimeUtils;
import app.util.DbConfigs;
import app.util.FileOpener;
import util.HttpClient;
import app.util.NetworkUtils;
import app.util.StatusBarTint;
import app.util.SyncService;

import image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.DbManager;

import prefs.AppPrefs;

import app.dao.InterviewAttachDao;
import app.dao.ProjectDao;
import app.dao.UserBaseDao;

import app.dao2.BuildingsDao;
import app.dao2.BuildingsInfoDao;
import app.dao2.CommunityDivisionCoordinatesDao;
import app.dao2.CommunityDivisionDao;
import app.dao2.CommunityDivisionTakeDao;
import app.dao2.CommunityInfoDao;
import app.dao2.CommunityStrategyDao;
import app.dao2.FamilyInfoDao;
import app.dao2.LatLngDao;

/**
 * Implements UploadCallback, but showGuide and onHelpDismissed are left empty, so the behaviour
 * here is tab switching, sync, server commands and the upload badge.
 */
public class MainDrawActivity extends BaseActivity implements UploadCallback {

    private ActivityMainDrawBinding binding;
    /**
     * Set to this activity in initContentView and again in initView; most DAO, pref and resource
     * calls below go through it.
     */
    private Context context;
    /**
     * Tracks the tab now on screen; showFragment hides it and updateTabIcons reads it, so it is
     * reassigned only after both have run.
     */
    private Fragment currentFragment; // 当前显示的Fragment
    /**
     * Becomes true the first time showFragment is asked for the community fragment; from then on
     * that fragment is only shown, never added again.
     */
    private boolean communityShown; // 标记社区Fragment是否已显示
    /**
     * Pending-upload total, written by the counting thread, lowered by upload progress events and
     * read whenever the badge is drawn.
     */
    private int uploadCount; //上传的数量
    //Fragment页面
    private MyDrawCommunityInfoFragment communityFragment;
    private UploadFragment uploadFragment;
    private SystemSettingFragment settingFragment;

    //数据库
    private CommunityStrategyDao communityStrategyDao;
    private CommunityDivisionDao communityDivisionDao;
    private InterviewAttachDao interviewAttachDao;
    private BuildingsDao buildingsDao;
    private BuildingsInfoDao buildingsInfoDao;
    private CommunityInfoDao communityInfoDao;
    private UserBaseDao userBaseDao;
    private UserBase currentUser;//当前登录用户
    private ProjectDao projectDao;//项目信息
    private CommunityDivisionTakeDao communityDivisionTakeDao;
    private FamilyInfoDao familyInfoDao;
    private CommunityDivisionCoordinatesDao communityDivisionCoordinatesDao;
    private LatLngDao latLngDao;

    //数据同步
    private SyncService syncManager;
    //上传服务广播
    private AbstractUploadServiceReceive uploadReceiver;
    //进度条
    private ProgressDialog uploadDialog;//上传
    private ProgressDialog downloadDialog;//下载

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        // Keeps the file path handed over by sync, so a reopen after FileOpener returns still
        // works if the activity was destroyed meanwhile.
        if (!TextUtils.isEmpty(pendingFilePath)) { // 保存文件路径
            outState.putString("file_path", pendingFilePath);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Same restore as in onCreate; whichever runs, pendingFilePath ends up holding the saved
        // path, and an empty or missing saved value leaves the current one alone.
        if (savedInstanceState != null) { // 恢复文件路径
            String filePath = savedInstanceState.getString("file_path");
            if (!TextUtils.isEmpty(filePath)) {
                pendingFilePath = filePath;
            }
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) { // 恢复文件路径
            String filePath = savedInstanceState.getString("file_path");
            if (!TextUtils.isEmpty(filePath)) {
                pendingFilePath = filePath;
            }
        }
        // Everything after this line uses binding, context and projectDao, so these must already
        // be set when super.onCreate returns.
        super.onCreate(savedInstanceState);
        communityFragment = MyDrawCommunityInfoFragment.newInstance();
        uploadFragment = UploadFragment.newInstance();
        settingFragment = SystemSettingFragment.newInstance();
        // 初始化Fragment并添加到FragmentManager中
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.activity_fragment, communityFragment, "MyDrawCommunityInfoFragment")
                .commit();
        // The community fragment is placed with replace, which clears the container, and starts as
        // the visible tab.
        currentFragment = communityFragment; // 初始化当前Fragment为社区地图
        // Once the project end date has passed, the upload tab opens instead: the map tab is reset
        // to unselected and the upload tab highlighted, mirroring the upload branch of
        // onClickEvent.
        if (isProjectEnded()) {
            showFragment(uploadFragment);
            binding.title.setText("数据回传");
            updateTabIcons();
            binding.uploadText.setTextColor(ContextCompat.getColor(context, R.color.main_text_fill));
            binding.uploadImage.setImageResource(R.drawable.upload_fill);
            currentFragment = uploadFragment;
        }
    }


    /**
     * 切换 Fragment
     *
     * @param targetFragment 目标 Fragment
     */
    private void showFragment(Fragment targetFragment) {
        // Selecting the tab already on screen skips the transaction; only the communityShown flag
        // below can still change.
        if (currentFragment != targetFragment) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.hide(currentFragment); // 隐藏当前 Fragment
            // 未添加过的 Fragment 先添加；社区地图显示过后只显示，不再添加
            if (!targetFragment.isAdded() && !(targetFragment instanceof MyDrawCommunityInfoFragment && communityShown)) {
                fragmentTransaction.add(R.id.activity_fragment, targetFragment, targetFragment.getClass().getSimpleName()).commit();
                fragmentTransaction.show(targetFragment); // 显示目标 Fragment
            } else {
                fragmentTransaction.show(targetFragment).commit();
            }
        }
        if (targetFragment instanceof MyDrawCommunityInfoFragment) {
            communityShown = true; // 标记社区Fragment已显示过
        }
    }

    /**
     * 是否已到项目期限
     *
     * @return true代表已到，false代表没到
     */
    private boolean isProjectEnded() {
        // A missing project message counts as not ended, so every tab stays usable.
        ProjectMessage projectMessage = projectDao.findMessage(AppPrefs.getProjectId(context));
        if (projectMessage == null) {
            return false;
        }
        // Ended means the current time is strictly later than the parsed end time; a time equal to
        // the end still counts as running. Every call that returns true also shows a short toast
        // as a side effect.
        long endUtcTime = DateTimeUtils.parseDateTimeMillis(projectMessage.getProjectEndDate()); // 解析项目结束时间
        long currentUtcTime = System.currentTimeMillis(); // 获取当前时间
        if (currentUtcTime > endUtcTime) {
            // 时间已过
            showShortToast(getString(R.string.project_is_end));
            return true;
        } else {
            // 时间未过
            return false;
        }
    }

    @Override
    public void initContentView() {
        // StatusBarTint is applied here, and initView then pushes topView down by the status bar
        // height.
        binding = ActivityMainDrawBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        StatusBarTint.of(this).apply();
        context = this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A network type of -1 is treated as offline. The update check also needs the stored login
        // day to equal today's date, so it runs only on days when that pref matches today.
        if (NetworkUtils.getNetworkType(context) != -1) {
            String setDateTime = AppPrefs.getLoginSetDay(context);
            boolean isSameDate = DateTimeUtils.currentDate().equals(setDateTime);
            if (isSameDate) {
                syncManager.checkAppUpdate();
            }
        }
        // Reloads the user on every resume so a changed avatar shows up. An empty image source
        // falls back to the default icon; otherwise the image is loaded circle-cropped, with the
        // same icon as placeholder and error image.
        if (currentUser != null) {
            currentUser = userBaseDao.findUserByGuid(currentUser.getUserGuid());
            String imgSrc = currentUser.getImgSrc();
            if (TextUtils.isEmpty(imgSrc)) {
                binding.userImage.setImageResource(R.drawable.usericon);
            } else {
                ImageLoader.with(this).load(imgSrc).circleCrop().placeholder(R.drawable.usericon).error(R.drawable.usericon).into(binding.userImage);
            }
        }
        refreshUploadCountAsync();
    }

    /**
     * 刷新待上传数量（后台线程统计，主线程更新 UI）
     */
    private void refreshUploadCountAsync() {
        // The DAO queries run off the main thread. The total adds eleven list sizes: records with
        // upload status Upload in each table, plus attachments not uploaded and attachments
        // without a server path.
        new Thread(() -> {
            int count = communityInfoDao.findByUploadStatus(EmUploadStatus.Upload.value).size()
                    + communityDivisionDao.listByUploadStatus(EmUploadStatus.Upload.value).size()
                    + latLngDao.findByUploadStatus(EmUploadStatus.Upload.value).size()
                    + communityDivisionTakeDao.listByUploadStatus(EmUploadStatus.Upload.value).size()
                    + buildingsInfoDao.listByUploadStatus(EmUploadStatus.Upload.value).size()
                    + buildingsDao.findByUploadStatus(EmUploadStatus.Upload.value).size()
                    + familyInfoDao.findInUseByUploadStatus(EmUploadStatus.Upload.value).size()
                    + interviewAttachDao.findNotUploaded().size()
                    + communityDivisionCoordinatesDao.listByUploadStatus(EmUploadStatus.Upload.value).size()
                    + interviewAttachDao.findWithoutServerPath().size()
                    + communityStrategyDao.findByUploadStatus(EmUploadStatus.Upload.value).size(); // 社群策略
            uploadCount = count;
            // The badge is redrawn on the UI thread because view calls must not run on the worker
            // thread.
            runOnUiThread(() -> updateUploadBadge(count));
        }).start();
    }

    /**
     * 更新上传角标显示（必须在主线程调用）
     */
    private void updateUploadBadge(int count) {
        // The count argument only chooses visibility; the number shown comes from the uploadCount
        // field, which the worker thread set just before posting.
        if (count > 0) {
            binding.messageNum.setVisibility(View.VISIBLE);
            setBadgeCount(uploadCount, binding.messageNum);
        } else {
            binding.messageNum.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
        // Server commands are fetched only when online; the upload receiver, sync manager and its
        // callback are set up either way.
        if (NetworkUtils.getNetworkType(context) != -1) {
            fetchSysCmds();
        }
        registerUploadReceiver();
        syncManager = new SyncService(AppPrefs.getProjectId(context), context);
        syncManager.setCallback(new SyncService.SyncCallback() {
            @Override
            public void onStep(int currentLine, String message) {
                // At step 5 the message is taken as a file path: both dialogs close, the path is
                // stored for the reopen in onActivityResult, and the file is opened.
                if (currentLine == 5) {
                    runOnUiThread(() -> {
                        downloadDialog.dismiss();
                        uploadDialog.dismiss();
                        pendingFilePath = message;
                        openDocument(message);
                    });
                }
            }

            @Override
            public void showDialog(AlertDialog.Builder builder) {
                // Sync callbacks may arrive on a worker thread, so each UI action is posted with
                // runOnUiThread.
                runOnUiThread(() -> builder.create().show());
            }

            @Override
            public void showLoading(boolean isShow, String sz) {
                runOnUiThread(() -> {
                    // Loading reuses uploadDialog with the given text; hiding it leaves the
                    // download dialog untouched.
                    if (isShow) {
                        uploadDialog.show();
                        uploadDialog.setMessage(sz);
                    } else {
                        uploadDialog.dismiss();
                    }
                });
            }

            @Override
            public void showProgress(String sz, int t) {
                runOnUiThread(() -> {
                    // Each progress call shows the horizontal download dialog again, keeps the
                    // previous title when sz is empty, and sets the progress to t.
                    downloadDialog.show();
                    if (!TextUtils.isEmpty(sz)) {
                        downloadDialog.setTitle(sz);
                    }
                    downloadDialog.setProgress(t);
                });
            }

            @Override
            public void showError(String message) {
                // Errors go through the main-looper handler, which closes both dialogs and shows
                // the message as a long toast.
                sendErrorMessage(message);
            }
        });
        // 已授予定位权限时启动服务
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            startService(new Intent(context, CAPIServices.class));
        }
    }

    /**
     * 拉取接口动态菜单
     */
    private void fetchSysCmds() {
        // 使用API Path
        String apiPath = AppPrefs.getApiPath(this) + "/api/CAPI/UserBase/GetSysCmd" +
                "?ProjectId=%d&AppType=%d&UserGuid=%s";
        // The template takes the project id, a fixed AppType of 2 and the user GUID, e.g.
        // ProjectId=12&AppType=2&UserGuid=abc appended to the stored API path.
        String url = String.format(
                apiPath,
                AppPrefs.getProjectId(currentActivity),
                2,
                AppPrefs.getUserGuid(context)
        );
        // Failures and empty responses are ignored, so no commands are started unless the request
        // succeeds with a body.
        HttpClient.request(context, url, null, new HttpClient.HttpCallback() {
            @Override
            public void onFailure(String message, int statusCode) {
                // 失败时不处理
            }

            @Override
            public void onSuccess(String response) {
                if (TextUtils.isEmpty(response)) {
                    // 空响应：忽略
                    return;
                }

                parseSysCmds(response);
            }
        });
    }

    private void parseSysCmds(String response) {
        try {
            // Expects a JSON object with a Data array; a missing array yields no commands. Items
            // without EType, Context or Id get 0 or an empty string from the opt getters.
            JSONObject root = new JSONObject(response);
            JSONArray dataArr = root.optJSONArray("Data");
            List<ProductCmd> list = new ArrayList<>();
            if (dataArr != null) {
                for (int i = 0; i < dataArr.length(); i++) {
                    JSONObject item = dataArr.getJSONObject(i);
                    int eType = item.optInt("EType");
                    // This local name shadows the context field only inside the loop; the
                    // ProductCmdService.start call after the loop receives the activity context.
                    String context = item.optString("Context");
                    int id = item.optInt("Id");
                    ProductCmd productCmd = new ProductCmd();
                    productCmd.setEType(eType);
                    productCmd.setContext(context);
                    productCmd.setId(id);
                    list.add(productCmd);
                }
                // The service is started only when at least one command was parsed.
                if (!list.isEmpty()) {
                    // 交给服务处理
                    ProductCmdService.start(context, list);
                }
            }
        } catch (JSONException e) {
            // JSON 解析异常
            e.printStackTrace();
        }
    }

    /**
     * Path of the last file handed over by sync; kept in saved state so onActivityResult can
     * reopen it.
     */
    private String pendingFilePath;

    private void openDocument(String filePath) {
        FileOpener opener = new FileOpener(this, filePath);
        opener.open();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When FileOpener's request returns, the same file is opened again whenever a path is
        // stored, whatever the resultCode.
        if (requestCode == FileOpener.REQUEST_CODE && !TextUtils.isEmpty(pendingFilePath)) {

            openDocument(pendingFilePath);
        }
    }

    @Override
    public void initView() {
        ImageLoader.with(this).load(R.drawable.background1).into(binding.backgroundImage);
        // Pushes the top bar down by the status bar height so it sits below the tinted status bar
        // set in initContentView.
        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) binding.topView.getLayoutParams();
        p.setMargins(0, StatusBarTint.getStatusBarHeight(currentActivity), 0, 0);
        binding.topView.setLayoutParams(p);

        context = this;
        binding.settingLayout.setOnClickListener(this);
        binding.uploadLayout.setOnClickListener(this);
        binding.mapLayout.setOnClickListener(this);
        binding.userImage.setOnClickListener(this);
        // All DAOs here share one capi database config; projectDao is created later, in
        // initListener, with the same config.
        final DbManager.DaoConfig capiConfig = DbConfigs.capiConfig();
        communityStrategyDao = new CommunityStrategyDao(capiConfig, context);
        communityDivisionDao = new CommunityDivisionDao(capiConfig, context);
        interviewAttachDao = new InterviewAttachDao(capiConfig, context);
        buildingsDao = new BuildingsDao(capiConfig, context);
        buildingsInfoDao = new BuildingsInfoDao(capiConfig, context);
        communityInfoDao = new CommunityInfoDao(capiConfig, context);
        userBaseDao = new UserBaseDao(capiConfig, context);
        communityDivisionTakeDao = new CommunityDivisionTakeDao(capiConfig, context);
        familyInfoDao = new FamilyInfoDao(capiConfig, context);
        communityDivisionCoordinatesDao = new CommunityDivisionCoordinatesDao(capiConfig, context);
        latLngDao = new LatLngDao(capiConfig, context);
        initProgressDialogs();
    }

    /**
     * 初始化进度条
     */
    private void initProgressDialogs() {
        // Both dialogs are non-cancellable, so they close only through dismiss calls from the sync
        // callback or the error handler.
        uploadDialog = new ProgressDialog(context);
        uploadDialog.setMessage(getResources().getString(R.string.now_upload_please_wait));
        uploadDialog.setCancelable(false);
        uploadDialog.setCanceledOnTouchOutside(false);
        downloadDialog = new ProgressDialog(this);
        downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        downloadDialog.setIndeterminate(false);
        downloadDialog.setCancelable(false);
        downloadDialog.setTitle("正在下载文件");
        downloadDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void initListener() {
        // Marks the map tab as selected at start. currentUser is looked up by the GUID stored in
        // prefs, and onResume reloads it only when this lookup was non-null.
        binding.mapText.setTextColor(getResources().getColor(R.color.main_text_fill));
        projectDao = new ProjectDao(DbConfigs.capiConfig(), context);
        currentUser = userBaseDao.findUserByGuid(AppPrefs.getUserGuid(this));
    }

    @Override
    public void showGuide(List communityList, List buildingList, String fileName) {

    }

    @Override
    public void onHelpDismissed() {

    }


    @Override
    public void onClickEvent(View mView) {
        // Each tab branch resets the old tab's look through updateTabIcons before highlighting the
        // new tab and reassigning currentFragment. The order matters because updateTabIcons reads
        // currentFragment.
        int ViewId = mView.getId();
        if (ViewId == R.id.ll_map) {
            // The map tab is blocked once the project has ended: isProjectEnded shows its toast
            // and nothing else changes. The upload and settings tabs stay reachable.
            if (isProjectEnded()) {
                return;
            }
            showFragment(communityFragment);
            binding.title.setText("我的社区");
            updateTabIcons();
            binding.mapText.setTextColor(ContextCompat.getColor(context, R.color.main_text_fill));
            binding.mapImage.setImageResource(R.drawable.document_fill);
            currentFragment = communityFragment;
        } else if (ViewId == R.id.rl_upload) {
            showFragment(uploadFragment);
            binding.title.setText("数据回传");
            updateTabIcons();
            binding.uploadText.setTextColor(ContextCompat.getColor(context, R.color.main_text_fill));
            binding.uploadImage.setImageResource(R.drawable.upload_fill);
            currentFragment = uploadFragment;
        } else if (ViewId == R.id.ll_setting) {
            showFragment(settingFragment);
            binding.title.setText("我的");
            updateTabIcons();
            binding.settingText.setTextColor(ContextCompat.getColor(context, R.color.main_text_fill));
            binding.settingImage.setImageResource(R.drawable.my_fill);
            currentFragment = settingFragment;
        } else if (ViewId == R.id.userImg) {
            // The avatar opens the user detail screen for the GUID stored in prefs.
            Intent intent = new Intent(context, UserDetailActivity.class);
            intent.putExtra("title", getString(R.string.user_center));
            intent.putExtra("userGuid", AppPrefs.getUserGuid(context));
            startActivity(intent);
        }
    }

    /**
     * 将当前标签恢复为未选中样式
     */
    private void updateTabIcons() {
        // Only the tab matching currentFragment is reset; the caller then colours the new one.
        if (currentFragment instanceof MyDrawCommunityInfoFragment) {
            binding.mapImage.setImageResource(R.drawable.document);
            binding.mapText.setTextColor(ContextCompat.getColor(context, R.color.main_text));
        } else if (currentFragment instanceof SystemSettingFragment) {
            binding.settingImage.setImageResource(R.drawable.my_light);
            binding.settingText.setTextColor(ContextCompat.getColor(context, R.color.main_text));
        } else if (currentFragment instanceof UploadFragment) {
            binding.uploadImage.setImageResource(R.drawable.upload);
            binding.uploadText.setTextColor(ContextCompat.getColor(context, R.color.main_text));
        }
    }

    private Handler mainHandler;
    private final int updateCountWhat = 1; // 更新上传数量的消息标记

    private void sendErrorMessage(String message) {
        // The handler is created lazily on the main looper, so showError may be called from any
        // thread.
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(@NonNull Message msg) {
                    switch (msg.what) {
                        // Case 1 takes a new count from arg1 and redraws the badge; this method
                        // itself only posts what 3.
                        case 1:
                            uploadCount = msg.arg1;
                            setBadgeCount(uploadCount, binding.messageNum);
                            break;
                        // Case 3 closes whichever dialogs exist and shows obj as a long toast when
                        // it is not empty.
                        case 3:
                            if (uploadDialog != null) {
                                uploadDialog.dismiss();
                            }
                            if (downloadDialog != null) {
                                downloadDialog.dismiss();
                            }
                            String sz = (String) msg.obj;
                            if (!TextUtils.isEmpty(sz)) {
                                showLongToast(sz);
                            }
                            break;
                    }
                }
            };
        }
        Message Msg = new Message();
        Msg.what = 3;
        Msg.obj = message;
        mainHandler.sendMessage(Msg);
    }

    public void setBadgeCount(int uploadCount, TextView messageNum) {
        // A negative count, e.g. after progress events subtract more than the stored total, is
        // treated as zero, which hides the badge. A count of 42 shows "42", 9999 shows "9999", and
        // 10000 or more shows "9999+".
        if (uploadCount < 0) {
            uploadCount = 0;
        }
        if (uploadCount == 0) {
            messageNum.setVisibility(View.GONE);
        } else {
            messageNum.setVisibility(View.VISIBLE);
            if (uploadCount < 10000) {
                messageNum.setText(String.valueOf(uploadCount));
            } else {
                messageNum.setText("9999+");
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back never exits directly; it asks first.
        confirmExit();
    }

    private void confirmExit() {
        AlertDialog alertDialog = createAlertDialogBuilder(this, "提示",
                "是否退出程序？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Confirming runs the superclass back handling, which this override otherwise
                // skips.
                MainDrawActivity.super.onBackPressed();
            }
        }).setNegativeButton("取消", null).create();
        alertDialog.show();
    }


    /**
     * 注册上传服务通知
     */
    private void registerUploadReceiver() {
        uploadReceiver = new AbstractUploadServiceReceive() {
            @Override
            public void onUploadProgress(
                    String uploadId, String file, long uploadedBytes, long totalBytes
            ) {
                super.onUploadProgress(uploadId, file, uploadedBytes, totalBytes);
                // Only uploads whose id is one of these record class names, or "AttachFiles",
                // touch the badge; other uploads pass through untouched here.
                if (uploadId.equals(BaiduLatLng.class.getName()) ||
                        uploadId.equals(BuildingsDetailInfo.class.getName()) ||
                        uploadId.equals(BuildingsInfo.class.getName()) ||
                        uploadId.equals(InterviewAttach.class.getName()) ||
                        uploadId.equals("AttachFiles") ||
                        uploadId.equals(CommunityInfo.class.getName()) ||
                        uploadId.equals(CommunityDivision.class.getName()) ||
                        uploadId.equals(CommunityDivisionTake.class.getName()) ||
                        uploadId.equals(FamilyInfo.class.getName()) ||
                        uploadId.equals(CommunityStrategy.class.getName()) ||
                        uploadId.equals(CommunityDivisionCoordinates.class.getName())) {
                    // The count is lowered by uploadedBytes and redrawn; setBadgeCount keeps the
                    // display at zero or above.
                    uploadCount = (int) (uploadCount - uploadedBytes);
                    setBadgeCount(uploadCount, binding.messageNum);
                }
            }
        };
        // Paired with the unregister call in onDestroy.
        uploadReceiver.registerUploadReceiver(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A re-delivered intent refreshes the settings tab only if that fragment has already been
        // added.
        if (settingFragment != null && settingFragment.isAdded()) { // 刷新设置页
            settingFragment.refreshView();
        }
    }

    @Override
    protected void onDestroy() { // 注销上传广播
        super.onDestroy();
        // The receiver is null only if initData never ran.
        if (uploadReceiver != null) {
            uploadReceiver.unregisterUploadReceiver(this);
        }
    }

}
