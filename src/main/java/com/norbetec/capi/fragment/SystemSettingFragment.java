/*
 * Builds the settings and home screen of the interview app. It wires clicks, a long click and a
 * switch to a view binding, opens other activities, and fills the screen from local DAOs that
 * share one database config. onViewCreated must call initDataStores, bindListeners and
 * initAddressLoader in that order, because the listeners and refreshView read the context and DAOs
 * set up first. When a network is present, refreshView starts three HTTP fetches whose callbacks
 * store server data and redraw the banner, the notice badge and the project item rows. Errors and
 * results from background callbacks pass through a main-looper Handler that closes the shared
 * progress dialog and shows a toast.
 */
package com.norbetec.capi.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.norbetec.capi.R;
import com.norbetec.capi.activity.FileCategoryActivity;
import com.norbetec.capi.activity.GeoFenceActivity;
import com.norbetec.capi.activity.LeaderControlActivity;
import com.norbetec.capi.activity.LogManagerActivity;
import com.norbetec.capi.activity.MainActivity2;
import com.norbetec.capi.activity.OfflineMapActivity;
import com.norbetec.capi.activity.ProjectListActivity;
import com.norbetec.capi.activity.QuestionnaireInfoActivity;
import com.norbetec.capi.activity.SampleCompleteStatusActivity;
import com.norbetec.capi.activity.SystemMsgActivity;
import com.norbetec.capi.activity.TrainFileActivity;
import com.norbetec.capi.activity.WebShowActivity;
import com.norbetec.capi.activity.chat.ChatActivity;
import com.norbetec.capi.adapter.SlidePageAdapter;
import com.norbetec.capi.bean.Data;
import com.norbetec.capi.bean.JPushMsg;
import com.norbetec.capi.bean.ProjectItem;
import com.norbetec.capi.bean.ProjectMessage;
import com.norbetec.capi.bean.ProjectPosters;
import com.norbetec.capi.bean.UserBase;
import com.norbetec.capi.bean.UserExtension;
import com.norbetec.capi.bean.UserRole;
import com.norbetec.capi.bean.enumm.EmRoleType;
import com.norbetec.capi.bean.model.UploadBean;
import com.norbetec.capi.client.services.uploadservice.UploadAllDataService;
import com.norbetec.capi.databinding.FragmentSystemSetting1Binding;
import com.norbetec.capi.draw.activity.DrawDetailCommunityActivity;
import com.norbetec.capi.draw.activity.LeaderDrawControlActivity;
import com.norbetec.capi.draw.activity.MainDrawActivity;
import com.norbetec.capi.ui.viewpager.AutoSlideViewPager;
import com.norbetec.capi.ui.wheel.AddressCMESView;
import com.norbetec.capi.wifip2p.WiFiDirectTwoActivity;
import com.gardedex.audit.ADTSession;
import com.gardedex.bean.BaseQuestionData;
import com.gardedex.bean.QuestionTable;
import com.gardedex.bean.UploadADTEntity;

import app.util.CommonUtils;
import app.util.DateTimeUtils;
import app.util.DesCrypto;
import app.util.DbConfigs;
import app.util.FilePaths;
import app.util.FileUtils2;
import app.device.GzipUtils;
import util.HttpClient;
import app.util.NetworkUtils;
import app.util.ResponseParser;
import app.util.RoleUtil;
import app.util.SyncService;

import app.device.DeviceUtils;

import api.ApiConstants;

import prefs.AppPrefs;

import app.dao.ChatMessageDao;
import app.dao.ProjectDao;
import app.dao.ProjectItemDao;
import app.dao.ProjectPostersDao;
import app.dao.JPushMsgDao;
import app.dao.SampleDataDao;
import app.dao.UserBaseDao;
import app.dao.UserExtensionDao;

import app.database.QuestionTableDao;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.DbManager;

/**
 * The fragment is its own listener for every clickable row, for the long click on the log row and
 * for the help switch. onClick picks the action by comparing the view id.
 */
public class SystemSettingFragment extends Fragment implements View.OnClickListener, View.OnLongClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Read only in refreshView, to put the current project's name into the change-project label.
     */
    private ProjectDao projectMessageDao;
    private ChatMessageDao chatMessageDao;
    private JPushMsgDao jPushMsgDao;
    /**
     * Cache of poster records per project. fetchPropagandaImages rewrites it and refreshSlidePages
     * reads it to build the banner.
     */
    private ProjectPostersDao propagandaDao;

    private ProjectItemDao projectItemDao;
    private Context context;
    /**
     * Set only when the host activity implements UploadCallback, otherwise it stays null. onDetach
     * clears it, and it is used only when the help switch is turned on.
     */
    private UploadCallback fragmentHost;

    /**
     * Banner image URLs shared by the pager adapter and the page listener. When a project has no
     * posters it holds a single empty string, so the pager and the dots still get one page.
     */
    private final List pageItems = new ArrayList<>();
    private UserExtensionDao userRoleDao;
    /**
     * Built in initAddressLoader. The load_address row calls fetchAdminArea on it, and results
     * come back through the callback set there.
     */
    private SyncService addressLoader;
    private FragmentSystemSetting1Binding binding;
    /**
     * Created in bindListeners. Both Handler branches dismiss it, so it must exist before any
     * callback message arrives.
     */
    private ProgressDialog progressDialog;

    /**
     * Attaches an empty Bundle, so getArguments is never null for instances built this way.
     */
    public static SystemSettingFragment newInstance() {
        SystemSettingFragment fragment = new SystemSettingFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        // The cast checks getActivity() rather than the context parameter. If the host does not
        // implement UploadCallback, fragmentHost stays null and the help-switch notification is
        // skipped.
        super.onAttach(context);
        if (getActivity() instanceof UploadCallback) {
            fragmentHost = (UploadCallback) getActivity();
        }
    }

    /**
     * 显示地址视图对话框
     */
    private void showAddressDialog() {
        // The only button carries the confirm label, is added as the negative button and has a
        // null listener, so it just closes the dialog.
        AddressCMESView addressCMESView = new AddressCMESView(context, 5);
        new AlertDialog.Builder(context)
                .setView(addressCMESView)
                .setNegativeButton(getString(R.string.confirm), null)
                .show();
    }

    /**
     * 更换设备
     */
    private void showChangeDeviceDialog() {
        // Throughout this fragment, a network type of -1 is treated as having no connection.
        if (NetworkUtils.getNetworkType(context) == -1) {
            showToast(getString(R.string.not_network));
            return;
        }
        // Uploading and unbinding start only from the positive button; cancel does nothing.
        new AlertDialog.Builder(context)
                .setTitle(getString(R.string.hint))
                .setMessage("是否更换设备?请确保本设备数据回传完成,更换后本设备现有样本会无法使用")
                .setPositiveButton(getString(R.string.confirm), (dialog, which) -> {
                    uploadAllData(dialog, which);
                })
                .setNegativeButton(getString(R.string.cancel), null)
                .create()
                .show();
    }

    /**
     * 上传所有数据
     */
    private void uploadAllData(DialogInterface dialog, int which) {
        // Builds the upload queue. First comes one Data entry with an empty name, then three
        // passes over the question tables, so all BaseQuestionData entries come before all
        // ADTSession entries, and those before all UploadADTEntity entries. For example, tables
        // a.db and b.db give seven entries: ("",Data), (a,BQD), (b,BQD), (a,ADT), (b,ADT),
        // (a,Upload), (b,Upload).
        QuestionTableDao questionTableDao = new QuestionTableDao(context);
        ArrayList<UploadBean> dataList = new ArrayList<>();
        dataList.add(new UploadBean("", Data.class.getName()));
        ArrayList<QuestionTable> questionTableList = questionTableDao.queryTables();
        for (QuestionTable questionTable : questionTableList) {
            String dbName = questionTable.getDbName();
            // String.replace removes every ".db" in the name, not only a trailing one.
            dbName = dbName.replace(".db", "");
            UploadBean uploadBean = new UploadBean(dbName, BaseQuestionData.class.getName());
            dataList.add(uploadBean);
        }
        for (QuestionTable questionTable : questionTableList) {
            String dbName = questionTable.getDbName();
            dbName = dbName.replace(".db", "");
            UploadBean uploadBean = new UploadBean(dbName, ADTSession.class.getName());
            dataList.add(uploadBean);
        }
        for (QuestionTable questionTable : questionTableList) {
            String dbName = questionTable.getDbName();
            dbName = dbName.replace(".db", "");
            UploadBean uploadBean = new UploadBean(dbName, UploadADTEntity.class.getName());
            dataList.add(uploadBean);
        }
        // The service is started and the unbind request is sent straight after it, in the same
        // call.
        UploadAllDataService.start(context, dataList);
        requestUntieImei();
    }

    /**
     * 请求解绑
     */
    private void requestUntieImei() {
        // ProjectId is put in with %d, so AppPrefs.getProjectId must return an integer type. The
        // same two values also go into the form body below.
        String url = String.format(AppPrefs.getApiPath(context) + "/api/CAPI/InterviewSample/RUntyingIMEIByUser?ProjectId=%d&UserGuid=%s", AppPrefs.getProjectId(context), AppPrefs.getUserGuid(context));
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("ProjectId", String.valueOf(AppPrefs.getProjectId(context)));
        builder.add("UserGuid", AppPrefs.getUserGuid(context));
        FormBody requestBody = builder.build();
        HttpClient.request(context, url, requestBody, new HttpClient.HttpCallback() {
            //请求回调
            @Override
            public void onError(String error, int code) {
                // Uses message type 0, which dismisses the progress dialog and toasts the error
                // text.
                sendMessageToHandler(error);
            }

            //请求成功
            @Override
            public void onSuccess(String result) {
                // The toast goes through the main-looper Handler, so this callback may run on any
                // thread. After a successful unbind, the local sample data gets entry type 1
                // through SampleDataDao.
                sendMessageToHandler(getString(R.string.apply_success));
                DbManager.DaoConfig daoConfig = DbConfigs.capiConfig();
                new SampleDataDao(daoConfig, context).resetEntryType(1);
            }
        });
    }

    /**
     * 提取宣传图片地址
     */
    private List getPropagandaList(List<ProjectPosters> posterList) {
        // Keeps the poster order and maps one poster to one URL; an empty input gives an empty
        // list. The raw List return type lets refreshSlidePages add the URLs to pageItems
        // unchecked.
        List<String> imgUrlList = new ArrayList<>();
        for (int i = 0; i < posterList.size(); i++) {
            ProjectPosters projectPosters = posterList.get(i);
            imgUrlList.add(projectPosters.getProjectPosters());
        }
        return imgUrlList;
    }

    /**
     * typeNormal (0) selects the Handler branch that dismisses the dialog and toasts. typeUnread
     * (1) is sent only from the address loader's onDone and selects the branch that opens the
     * address dialog.
     */
    private final int typeNormal = 0;
    private final int typeUnread = 1;

    /**
     * 复制ANR日志
     */
    private void copyAnrTraces() {
        // Copies the system traces file into the app's external data directory as mytraces.txt,
        // deleting any older copy first. If the source is missing it does nothing, and an
        // IOException is only printed.
        File file = new File("/data/anr/traces.txt");
        if (file.exists()) {
            File file1 = new File(FilePaths.externalDataDir(context) + "/mytraces.txt");
            if (file1.exists()) file1.delete();
            try {
                FileUtils2.copyFile(file, file1);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 更新轮播页
     */
    private void refreshSlidePages() {
        // Reads the cached posters of the current project, rebuilds pageItems, resets the dot
        // indicator and sets a new adapter on every call. It runs from refreshView with cached
        // data and again after fresh posters are saved.
        int projectId = AppPrefs.getProjectId(context);
        List<ProjectPosters> projectPosters = propagandaDao.listByProjectId(projectId);
        pageItems.clear();
        pageItems.addAll(getPropagandaList(projectPosters));
        if (projectPosters.isEmpty()) {
            pageItems.add("");
        }
        binding.bannerIndicator.setDots(pageItems.size(), R.drawable.point_normal, R.drawable.point_read);
        SlidePageAdapter adapter = new SlidePageAdapter(context, pageItems);
        binding.viewPager.setAdapter(adapter);
        binding.viewPager.setOnPageSlideSelected(new AutoSlideViewPager.PageSelectListener() {
            @Override
            public void onPageScrolled(int position) {

            }

            @Override
            public void onPageSelected(int position) {
                // Dots are redrawn from pageItems.size(), so the placeholder page still shows a
                // single dot.
                binding.bannerIndicator.createDots(pageItems.size(), position);
            }
        });
    }

    /**
     * Fetches notice messages for the current project and user. Parsing and saving run on the UI
     * thread because they end in updateJPushBadge, which changes views.
     */
    private void fetchJPushMsg() {
        String url = String.format(AppPrefs.getApiPath(context) + "/api/CAPI/UserBase/GetJPushMsg?projectId=%d&UserGuid=%s", AppPrefs.getProjectId(context), AppPrefs.getUserGuid(context));
        HttpClient.request(context, url, null, new HttpClient.HttpCallback() {
            // 请求失败回调
            @Override
            public void onError(String error, int code) {
                sendMessageToHandler(error);
            }

            // 请求成功回调
            @Override
            public void onSuccess(String result) {
                if (getActivity() != null) {
                    // The getActivity() check skips the work when the fragment is already detached
                    // by the time the response arrives.
                    getActivity().runOnUiThread(() -> parseResponse(result));
                }
            }

            // 解析响应并保存消息  
            private void parseResponse(String result) {
                try {
                    JSONObject responseObject = new JSONObject(result);
                    // 获取 "Data" 字段中的 Base64 编码字符串  
                    String base64Str = responseObject.optString("Data");
                    try {
                        // 解码 Base64 字符串  
                        String json = GzipUtils.decompressBase64(base64Str);
                        // An exception from decompressing, parsing or saving is only printed;
                        // nothing is stored and the badge keeps its current state.
                        List<JPushMsg> jPushMsgs = ResponseParser.parseJPushMsgs(json, context);
                        // 保存新消息到数据库  
                        saveNewJPushMsg(jPushMsgs);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Removes duplicates by comparing add dates as strings against the stored latest messages of
     * the project. For example, stored dates D1 and D2 with incoming D2 and D3 save only D3. Two
     * incoming messages with the same new date are both saved, because only stored dates are
     * checked. The badge is refreshed even when nothing new is saved.
     */
    private void saveNewJPushMsg(List<JPushMsg> jPushMsgs) {
        int projectId = AppPrefs.getProjectId(context);
        List<JPushMsg> jPushMsgList = jPushMsgDao.findLatestByProject(projectId);
        List<JPushMsg> newJPushMsgList = new ArrayList<>();
        List<String> addDateList = new ArrayList<>();
        for (JPushMsg jPushMsg : jPushMsgList) {
            addDateList.add(String.valueOf(jPushMsg.getAddDate()));
        }
        for (JPushMsg jPushMsg : jPushMsgs) {
            if (addDateList.contains(String.valueOf(jPushMsg.getAddDate()))) {
                continue;
            }
            newJPushMsgList.add(jPushMsg);
        }
        jPushMsgDao.saveAll(newJPushMsgList);
        updateJPushBadge(projectId);
    }


    /**
     * 更新项目设置项
     */
    private void fetchProjectItems() {
        // Errors are ignored here, so the stored items stay as they are. On success, parsing and
        // database work run on the callback's thread, and only the view rebuild moves to the UI
        // thread.
        String url = String.format(AppPrefs.getApiPath(context) + "/api/CAPI/UserBase/GetUserProjectItemList?ProjectId=%d&UserGuid=%s&AppProduct=InterviewApp", AppPrefs.getProjectId(context), AppPrefs.getUserGuid(context));
        HttpClient.request(context, url, null, new HttpClient.HttpCallback() {
            //请求回调
            @Override
            public void onError(String error, int code) {
            }

            //请求成功
            @Override
            public void onSuccess(String result) {
                if (getActivity() != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String jsonValue = jsonObject.optString("Data");
                        int projectId = AppPrefs.getProjectId(context);
                        // The project id is read again when the response arrives, and the items
                        // are stored under that id.
                        List<ProjectItem> projectItems = ResponseParser.parseProjectItems(jsonValue,projectId);
                        // Deleting before saving removes items the server no longer lists. If
                        // parsing throws, the delete is never reached and the old items are kept.
                        projectItemDao.deleteByProjectId(projectId);
                        projectItemDao.saveAll(projectItems);
                        getActivity().runOnUiThread(() -> refreshItems());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Passes control to populateProjectItems, which rebuilds the rows from the database
            // rather than from the parsed list.
            private void refreshItems() {
                populateProjectItems();
            }

        });
    }


    /**
     * 获取机构的宣传图片
     */
    private void fetchPropagandaImages() {
        // The project id is taken when the request is made and passed to handlePosters, so posters
        // are stored under the project that was requested.
        int projectId = AppPrefs.getProjectId(context);
        String url = String.format(AppPrefs.getApiPath(context) + "/api/CAPI/UserBase/GetPropagandaImg?ProjectID=%s", "" + projectId);
        HttpClient.request(context, url, null, new HttpClient.HttpCallback() {
            // 请求回调
            @Override
            public void onError(String error, int code) {
            }

            // 请求成功
            @Override
            public void onSuccess(String result) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> handlePosters(result, projectId));
                }
            }

            private void handlePosters(String result, int projectId) {
                // An empty response leaves the cache and the banner unchanged.
                if (!TextUtils.isEmpty(result)) {
                    try {
                        // The delete runs before parsing, so a JSONException here leaves the
                        // project with no cached posters and skips the banner refresh.
                        propagandaDao.deleteByProjectId(projectId);
                        List<ProjectPosters> posters = ResponseParser.parseProjectPosters(result, projectId);
                        propagandaDao.saveAll(posters);
                        refreshSlidePages();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Bound to the main looper, so callbacks on any thread can reach views through it. Both
     * branches dismiss progressDialog, and an empty or null message text only dismisses without a
     * toast.
     */
    private final Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 提示信息处理
                case 0:
                    progressDialog.dismiss();
                    String errorMessage = (String) msg.obj;
                    if (!TextUtils.isEmpty(errorMessage)) {
                        showToast(errorMessage);
                    }
                    break;
                // 成功消息处理
                case 1:
                    showAddressDialog();
                    String resultMsg = (String) msg.obj;
                    if (!TextUtils.isEmpty(resultMsg)) {
                        showToast(resultMsg);
                    }
                    progressDialog.dismiss();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 发送消息到Handler
     */
    private void sendMessageToHandler(String message) {
        // Always sends typeNormal. Every error and plain notice goes through the dismiss-and-toast
        // branch.
        Message msg = new Message();
        msg.what = typeNormal;
        msg.obj = message;
        messageHandler.sendMessage(msg);
    }

    /**
     * Not cancelable by back or by touching outside, so it stays up until a Handler message or
     * onDestroyView dismisses it.
     */
    private void initProgressDialog() {
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Loading");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Counts the project's messages whose read flag is 0. For example, three unread messages show
     * "3" on the badge and put the first message's log text in the notice bar; none hides both.
     * The method is synchronized on the fragment instance.
     */
    private synchronized void updateJPushBadge(int projectId) {
        List<JPushMsg> list = jPushMsgDao.findByProjectAndRead(projectId, 0);
        if (list.size() > 0) {
            binding.tvBadge.setVisibility(View.VISIBLE);
            binding.tvMessage.setSelected(true);
            binding.tvBadge.setText(String.valueOf(list.size()));
            binding.linNotice.setVisibility(View.VISIBLE);
            binding.tvMessage.setText(list.get(0).getLogMsg());
        } else {
            binding.tvBadge.setVisibility(View.GONE);
            binding.linNotice.setVisibility(View.GONE);
        }
    }


    /**
     * Unread chat messages are looked up by the group id as a string, and a count of zero hides
     * the badge. It runs when listeners are bound and whenever the fragment is shown again.
     */
    private void updateUnreadCount() {
        int groupId = AppPrefs.getGroupId(context);
        List chatMessages = chatMessageDao.findUnreadMessages(String.valueOf(groupId));
        int unread = chatMessages.size();
        if (unread != 0) {
            binding.chatUnreadCount.setVisibility(View.VISIBLE);
            binding.chatUnreadCount.setText(String.valueOf(unread));
        } else {
            binding.chatUnreadCount.setVisibility(View.GONE);
        }
    }


    /**
     * Even though only a local file copy is made, it needs a network. The dialog and which
     * arguments are not used.
     */
    private void copyAnrLogs(DialogInterface dialog, int which) {
        if (NetworkUtils.getNetworkType(context) == -1) {
            showToast(getString(R.string.not_network));
        } else {
            copyAnrTraces();
        }
    }

    /**
     * Uses the context field, which initDataStores and onResume set from getActivity().
     */
    private void showToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 菜单展开动画
     */
    private void animateExpandCollapse() {
        // Moves the visible panel from its place by 30% of the parent's width and height over 200
        // ms, once. fillAfter is left at its default, so the view returns to its place when the
        // visibility swap happens at the end.
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0.3f,
                Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0.3f);
        animation.setDuration(200);//设置动画持续时间
        animation.setRepeatCount(0);//设置重复次数
        animation.setRepeatMode(Animation.RESTART);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Swaps the visible panel, turns the arrow by 180 degrees and switches the label
                // between its two texts. The starting state is whichever panel is visible now.
                if (binding.linFunctions.getVisibility() == View.VISIBLE) {
                    binding.linFunctions.setVisibility(View.GONE);
                    binding.linSecondPage.setVisibility(View.VISIBLE);
                    binding.imgMore.setRotation(180f);
                    binding.tvMore.setText("返回");
                } else {
                    binding.linFunctions.setVisibility(View.VISIBLE);
                    binding.linSecondPage.setVisibility(View.GONE);
                    binding.tvMore.setText("更多");
                    binding.imgMore.setRotation(0f);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // The animation runs on the panel that is visible now, so each press toggles between the
        // two panels.
        if (binding.linFunctions.getVisibility() == View.VISIBLE) {
            binding.linFunctions.startAnimation(animation);
        } else {
            binding.linSecondPage.startAnimation(animation);
        }
    }

    /**
     * 获取地址的call
     */
    public void initAddressLoader() {
        // Only showError and onDone do anything in this callback; progress, step and loading
        // events are ignored.
        addressLoader = new SyncService(AppPrefs.getProjectId(getActivity()), context);
        addressLoader.setCallback(new SyncService.SyncCallback() {
            @Override
            public void showDialog(AlertDialog.Builder builder) {
            }

            @Override
            public void showProgress(String fileName, int percentage) {
            }

            @Override
            public void showError(String errorMessage) {
                // Goes to the typeNormal branch, which also closes the progress dialog shown by
                // the load_address click.
                sendMessageToHandler(errorMessage);
            }

            @Override
            public void onStep(int proportion, String message) {
            }

            @Override
            public void showLoading(boolean isLoading, String message) {
            }

            @Override
            public void onDone(boolean success, int successCount) {
                if (getActivity() != null) {
                    // Only a success count of exactly 3 sends typeUnread, which opens the address
                    // dialog and toasts refresh_success. onDone with any other count sends no
                    // message.
                    if (successCount == 3) {
                        Message msg = new Message();
                        msg.what = typeUnread;
                        msg.obj = getString(R.string.refresh_success);
                        messageHandler.sendMessage(msg);
                    }
                }
            }
        });
        // The first fill of the screen happens here, after the DAOs, listeners and loader all
        // exist.
        refreshView();
    }

    /**
     * Sets context from the host activity. All DAOs except chatMessageDao share
     * DbConfigs.capiConfig(), and chatMessageDao takes only the context.
     */
    public void initDataStores() {
        context = getActivity();
        DbManager.DaoConfig daoConfig = DbConfigs.capiConfig();
        userRoleDao = new UserExtensionDao(daoConfig, context);
        projectItemDao = new ProjectItemDao(daoConfig);
        propagandaDao = new ProjectPostersDao(daoConfig, context);
        jPushMsgDao = new JPushMsgDao(daoConfig, context);
        projectMessageDao = new ProjectDao(daoConfig, context);
        chatMessageDao = new ChatMessageDao(context);
    }

    /**
     * Besides setting listeners, it creates the progress dialog and shows the chat badge, so it
     * needs initDataStores to have run first.
     */
    public void bindListeners() {
        binding.linLeader.setOnClickListener(this);
        binding.linChat.setOnClickListener(this);
        binding.linSampleInfo.setOnClickListener(this);
        binding.llApp.setOnClickListener(this);
        binding.linCompleteStatus.setOnClickListener(this);
        binding.wifiSampleReceive.setOnClickListener(this);
        binding.linFeedback.setOnClickListener(this);
        binding.linLogMsg.setOnClickListener(this);
        binding.linLogMsg.setOnLongClickListener(this);
        binding.linMyMsg.setOnClickListener(this);
        binding.linDrawDetail.setOnClickListener(this);
        binding.loadAddress.setOnClickListener(this);
        binding.llAi.setOnClickListener(this);
        binding.switchHelp.setOnCheckedChangeListener(this);
        binding.linFence.setOnClickListener(this);
        binding.linProjectChange.setOnClickListener(this);
        binding.llVideo.setOnClickListener(this);
        binding.linClientChange.setOnClickListener(this);
        binding.linChangePad.setOnClickListener(this);
        initProgressDialog();
        updateUnreadCount();
        binding.linMore.setOnClickListener(this);
        binding.linOfflineMap.setOnClickListener(this);
    }

    /**
     * Redraws the whole screen for the current project. The banner is drawn from the cache first,
     * and network responses redraw parts of it later.
     */
    public void refreshView() {
        int projectId = AppPrefs.getProjectId(context);
        ProjectMessage projectMsg = projectMessageDao.findMessage(projectId);
        if (projectMsg != null) {
            // The project name is wrapped in a coloured font tag, and Html.fromHtml turns that
            // markup into styled text.
            String message = getString(R.string.change_project) + "<font color='#33b6ea'>" + "(" + projectMsg.getProjectName() + ")" + "</font>";
            binding.changeProjectText.setText(Html.fromHtml(message));
        }
        // The switch listener is already bound, so if the switch was on, this reset fires
        // onCheckedChanged and calls setActivityFlags with true.
        binding.switchHelp.setChecked(false);
        refreshSlidePages();
        int network = NetworkUtils.getNetworkType(context);
        // With a network and a non-empty API path, the project items come from fetchProjectItems.
        // Without a network, the cached items are shown. With a network but an empty API path, the
        // item rows are not rebuilt.
        if (network != -1) {
            if (!TextUtils.isEmpty(AppPrefs.getApiPath(context))) {
                fetchPropagandaImages();
                fetchJPushMsg();
                fetchProjectItems();
            }
        } else {
            populateProjectItems();
        }
        String userGuid = AppPrefs.getUserGuid(context);
        List<UserRole> currentUserRoleList = userRoleDao.findUserRoles(userGuid, projectId);
        // Maps role id to role; if the same id appears twice, the later role is kept.
        HashMap<Integer, UserRole> currentUserRoleMap = new HashMap<>();
        for (UserRole currentRole : currentUserRoleList) {
            currentUserRoleMap.put(currentRole.getRoleID(), currentRole);
        }
        if (RoleUtil.canManage(getActivity(), userRoleDao, context)) {
            binding.linLeader.setVisibility(View.VISIBLE);
        } else {
            binding.linLeader.setVisibility(View.GONE);
        }
        // Shows or hides rows by host type: the interview host shows the sample rows, the drawing
        // host shows the draw-detail and offline-map rows. linClientChange is only ever set
        // VISIBLE here, so if no listed role matches, its visibility comes from the layout.
        if (getActivity() instanceof MainActivity2) {
            binding.tvClientChange.setText("切换至绘图系统");
            // In the interview host, the switch row appears for admin, project or either drawing
            // role.
            if (currentUserRoleMap.containsKey(EmRoleType.Admin.value) || currentUserRoleMap.containsKey(EmRoleType.Project.value) || currentUserRoleMap.containsKey(EmRoleType.DrawLeader.value) || currentUserRoleMap.containsKey(EmRoleType.Drawer.value)) {
                binding.linClientChange.setVisibility(View.VISIBLE);
            }
            binding.linCompleteStatus.setVisibility(View.VISIBLE);
            binding.linSampleInfo.setVisibility(View.VISIBLE);
            binding.loadAddress.setVisibility(View.VISIBLE);
            binding.wifiSampleReceive.setVisibility(View.VISIBLE);
            binding.linDrawDetail.setVisibility(View.GONE);
            binding.linOfflineMap.setVisibility(View.GONE);
        } else if (getActivity() instanceof MainDrawActivity) {
            if (currentUserRoleMap.containsKey(EmRoleType.Admin.value) || currentUserRoleMap.containsKey(EmRoleType.Project.value) || currentUserRoleMap.containsKey(EmRoleType.InterviewerLeader.value) || currentUserRoleMap.containsKey(EmRoleType.Interviewer.value)) {
                binding.linClientChange.setVisibility(View.VISIBLE);
            }
            binding.tvClientChange.setText("切换至访问系统");
            binding.linCompleteStatus.setVisibility(View.GONE);
            binding.linSampleInfo.setVisibility(View.GONE);
            binding.loadAddress.setVisibility(View.GONE);
            binding.wifiSampleReceive.setVisibility(View.GONE);
            binding.linDrawDetail.setVisibility(View.VISIBLE);
            binding.linOfflineMap.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        fragmentHost = null;
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        // Runs when a fragment transaction shows this fragment again; a hide does not refresh the
        // count.
        if (!hidden) {
            updateUnreadCount();
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initDataStores();
        bindListeners();
        initAddressLoader();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reads context again and refreshes only the notice badge from the database; no network
        // call is made here.
        context = getActivity();
        int projectId = AppPrefs.getProjectId(context);
        updateJPushBadge(projectId);
    }


    @Override
    public boolean onLongClick(View v) {
        // Only linLogMsg has this long-click listener. Returning true consumes the event, so the
        // normal click that opens the log manager does not also fire.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(getString(R.string.hint)).setMessage("上传anr日志信息");
        builder.setPositiveButton(getString(R.string.confirm), (dialog, which) -> {
            copyAnrLogs(dialog, which);
        }).setNegativeButton(getString(R.string.cancel), null).create().show();
        return true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The leader row opens the interview or the drawing control screen depending on the host
        // activity.
        if (id == R.id.lin_leader) {
            if (getActivity() instanceof MainActivity2) {
                startActivity(new Intent(context, LeaderControlActivity.class));
            } else {
                startActivity(new Intent(context, LeaderDrawControlActivity.class));
            }
        } else if (id == R.id.lin_sample_info) {
            startActivity(new Intent(context, QuestionnaireInfoActivity.class));
        } else if (id == R.id.lin_log_msg) {
            startActivity(new Intent(context, LogManagerActivity.class));
        } else if (id == R.id.lin_chat) {
            int projectId = AppPrefs.getProjectId(context);
            // The chat title comes from the user's extension record for the project, and sendId is
            // the group id as a string.
            UserExtension userRole = userRoleDao.findCurrentExtension(projectId);
            Intent intent = new Intent(context, ChatActivity.class);
            intent.putExtra("projectId", AppPrefs.getProjectId(context));
            intent.putExtra("sendId", String.valueOf(AppPrefs.getGroupId(context)));
            intent.putExtra("title", userRole.getGroupName());
            startActivity(intent);
        } else if (id == R.id.lin_feedback) {
            UserBaseDao userBaseDao = new UserBaseDao(DbConfigs.capiConfig(), context);
            UserBase currentUser = userBaseDao.findUserByGuid(AppPrefs.getUserGuid(context));
            String baseUrl = ApiConstants.getBaseUrl();
            // Builds the feedback URL. The token comes from the login name in prefs, replaced by
            // the user's phone, or by the email if there is no phone, and is DES-encrypted with
            // today's yyyyMMdd date as the key. If encryption throws, the token stays empty and
            // the page still opens.
            String urlFormat = baseUrl + "/Home/GoWork?platform=CAPI&tokenKey=%s";
            String token = "";
            try {
                String loginName = AppPrefs.getLoginName(context);
                if (currentUser != null) {
                    if (!TextUtils.isEmpty(currentUser.getUserTel())) {
                        loginName = currentUser.getUserTel();
                    } else if (!TextUtils.isEmpty(currentUser.getUserEmail())) {
                        loginName = currentUser.getUserEmail();
                    }
                }
                // The encrypted bytes are turned into a String as UTF-8 before being put into the
                // URL.
                token = new String(DesCrypto.encryptDes(loginName, DateTimeUtils.formatNowWith("yyyyMMdd")), StandardCharsets.UTF_8);
            } catch (Exception e) {
                e.printStackTrace();
            }
            String url = String.format(urlFormat, token);
            Intent intent = new Intent(context, WebShowActivity.class);
            intent.putExtra("title", getString(R.string.report_a_Problem));
            intent.putExtra("url", url);
            intent.putExtra("selectType", "image/*");
            startActivity(intent);
        } else if (id == R.id.lin_my_msg) {
            Intent intent = new Intent(context, SystemMsgActivity.class);
            startActivity(intent);
        } else if (id == R.id.lin_project_change) {
            Intent intent = new Intent(context, ProjectListActivity.class);
            intent.putExtra("IsLogin", false);
            startActivity(intent);
        } else if (id == R.id.wifi_sample_receive) {
            WiFiDirectTwoActivity.launchReceiveSample(context, false);
        } else if (id == R.id.load_address) {
            int network = NetworkUtils.getNetworkType(context);
            if (network != -1) {
                // The dialog stays up until the loader's showError or onDone message reaches the
                // Handler.
                progressDialog.show();
                addressLoader.fetchAdminArea();
            } else {
                // Goes to the typeNormal branch; dismissing the dialog there is harmless because
                // it was not shown.
                sendMessageToHandler(getString(R.string.not_network));
            }
        } else if (id == R.id.lin_complete_status) {
            Intent intent = new Intent(context, SampleCompleteStatusActivity.class);
            startActivity(intent);
        } else if (id == R.id.ll_video) {
            startActivity(new Intent(context, FileCategoryActivity.class));
        } else if (id == R.id.lin_change_pad) {  //更换设备
            showChangeDeviceDialog();
        } else if (id == R.id.lin_more) {
            animateExpandCollapse();
        } else if (id == R.id.lin_fence) {
            startActivity(new Intent(context, GeoFenceActivity.class));
        } else if (id == R.id.ll_app) {
            Intent intent = new Intent(context, TrainFileActivity.class);
            // The type extra is passed to TrainFileActivity exactly as written.
            intent.putExtra("type", "7.App使用手册和视频");
            startActivity(intent);
        } else if (id == R.id.lin_client_change) {
            Intent intent;
            // The flag key joins the user guid and the project id as text, for example guid "abc"
            // and project 12 give "abc12". It is set true when switching to drawing and false when
            // switching back. The current host is then finished.
            String userGuid = AppPrefs.getUserGuid(context);
            int projectId = AppPrefs.getProjectId(context);
            if (getActivity() instanceof MainActivity2) {
                AppPrefs.setFlagValue(context, userGuid + projectId, true);
                intent = new Intent(context, MainDrawActivity.class);
            } else {
                AppPrefs.setFlagValue(context, userGuid + projectId, false);
                intent = new Intent(context, MainActivity2.class);
            }
            startActivity(intent);
            requireActivity().finish();
        } else if (id == R.id.lin_draw_detail) {
            Intent intent = new Intent(context, DrawDetailCommunityActivity.class);
            startActivity(intent);
        } else if (id == R.id.lin_offline_map) {
            Intent intent = new Intent(context, OfflineMapActivity.class);
            startActivity(intent);
        } else if (id == R.id.ll_ai) {
            // Builds the AI page URL. The user's name and guid are DES-encrypted with the login
            // name padded to 8 characters as the key, then encrypted again with today's date. The
            // base URL comes from the "path" prefs entry aiPageUrl, and the query adds the token,
            // the login name and the device id.
            UserBaseDao userBaseDao = new UserBaseDao(DbConfigs.capiConfig(), context);
            UserBase currentUser = userBaseDao.findUserByGuid(AppPrefs.getUserGuid(context));
            String loginName = AppPrefs.getLoginName(context);
            String urlFormat = AppPrefs.openPrefs(context, "path").getString("aiPageUrl", "http://ai-service.example:8085/aigc/Auth/AppShow") + "?token=%s&LoginName=%s&IMEI=%s";
            String token = "";
            String token2 = currentUser.getUserName() + ";" + currentUser.getUserGuid();
            String userName = CommonUtils.padWithZeros(loginName, 8);
            try {
                token = new String(DesCrypto.encryptDes(token2, userName), StandardCharsets.UTF_8);
                token = new String(DesCrypto.encryptDes(token, DateTimeUtils.formatNowWith("yyyyMMdd")), StandardCharsets.UTF_8);
            } catch (Exception e) {
                e.printStackTrace();
            }
            String url = String.format(urlFormat, token, loginName, DeviceUtils.getDeviceId(context));
            Intent intent = new Intent(context, WebShowActivity.class);
            intent.putExtra("title", getString(R.string.ai_data));
            intent.putExtra("url", url);
            intent.putExtra("selectType", "image/*");
            startActivity(intent);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every binding use in this fragment needs the view created here, so DAO and listener
        // setup wait until onViewCreated.
        binding = FragmentSystemSetting1Binding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // Dismissed here so the dialog does not outlive the fragment's view.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Turning the switch on stores false with setActivityFlags and calls the host's
        // onHelpDismissed when a host is set. Turning it off stores true.
        if (buttonView.getId() == R.id.switch_help) {
            if (isChecked) {
                AppPrefs.setActivityFlags(context, false);
                if (fragmentHost != null) {
                    fragmentHost.onHelpDismissed();
                }
            } else {
                AppPrefs.setActivityFlags(context, true);
            }
        }
    }

    private void openProjectItem(View v) {
        Intent intent = new Intent(context, WebShowActivity.class);
        // The tag is set in populateProjectItems. The remark is used as the base URL, so remark R
        // gives R?ProjectId=12&UserGuid=g for project 12 and user guid g.
        ProjectItem projectItem = (ProjectItem) v.getTag();
        intent.putExtra("title", projectItem.getCodeName());
        int projectId = AppPrefs.getProjectId(context);
        String userGuid = AppPrefs.getUserGuid(context);
        String configURL = projectItem.getRemark();
        String url = configURL + "?ProjectId=" + projectId + "&UserGuid=" + userGuid;
        intent.putExtra("url", url);
        startActivity(intent);
    }

    private void populateProjectItems() {
        // Clears the container and inflates one row per stored item. Inflating with a null parent
        // means the root layout params of the row layout are not applied.
        binding.linItems.removeAllViews();
        List<ProjectItem> projectItemList = projectItemDao.listByProjectId(AppPrefs.getProjectId(context));
        for (ProjectItem projectItem : projectItemList) {
            View inflate = LayoutInflater.from(context).inflate(R.layout.view_project_item, null);
            TextView textView = inflate.findViewById(R.id.tv_item);
            ImageView img = inflate.findViewById(R.id.img_more);
            img.setRotation(0f);
            textView.setText(projectItem.getCodeName());
            inflate.setTag(projectItem);
            binding.linItems.addView(inflate);
            inflate.setOnClickListener(v -> openProjectItem(v));
        }
    }
}
