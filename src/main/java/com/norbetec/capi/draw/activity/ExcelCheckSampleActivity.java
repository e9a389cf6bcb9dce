/*
 * Shows the household-check samples of one community as a sorted list, in two modes: draw-based
 * (0) and direct-draw (1). The list is built from the local database and refreshed from the
 * server. initFields opens the DAOs; initData reads the community id, counts both kinds and builds
 * the adapter over dataList; initView loads the local rows and starts a refresh. A refresh
 * requests the server list, parses it into FamilyInfo records and merges them with the local rows
 * by GUID. It then posts a message whose handler stops the spinner, shows a toast and reloads
 * dataList. listMode is shared state read by the tabs, the header labels, the adapter and the
 * item-click dialog.
 */
package com.norbetec.capi.draw.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norbetec.capi.R;
import com.norbetec.capi.bean.enumm.EmLogType;
import com.norbetec.capi.bean.enumm.EmUploadStatus;
import com.norbetec.capi.client.activity.BaseActivity;
import com.norbetec.capi.databinding.ActivityExcelCheckSampleBinding;
import com.norbetec.capi.draw.been.FamilyInfo;
import com.norbetec.capi.draw.been.enumm.EmDrawSampleStatus;

import app.util.CommonUtils;
import app.util.DateTimeUtils;
import util.DbConfigProvider;
import util.HttpClient;
import app.util.NetworkUtils;
import app.util.StatusBarTint;

import app.device.ToastUtils;

import app.dao.InterviewAttachDao;
import app.dao.ErrorLogDao;

import app.draw.adapter.FamilyAdapter;

import app.dao2.DrawTrackDb;
import app.dao2.FamilyInfoDao;

import app.survey.util.DrawDataParser;

import prefs.AppPrefs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.DbManager;

public class ExcelCheckSampleActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * The adapter holds this list, and ItemClickListener indexes it by position, so it is cleared
     * and refilled in place rather than replaced; its order is the compareHouseholds order.
     */
    List dataList = new ArrayList<FamilyInfo>();
    FamilyAdapter adapter;
    FamilyInfoDao householdDb;
    InterviewAttachDao photoDb;

    /**
     * Stays null when the intent has no CommunityId extra; String.format then writes it into the
     * request URL as the text null.
     */
    private String communityId;
    private String userGuid;
    int listMode = 0; //0:绘图核户列表,1:直抽核户列表
    private ErrorLogDao logHelper;

    private DrawTrackDb trackDao;
    private Context context;
    private ActivityExcelCheckSampleBinding binding;

    @Override
    public void setLayout() {
        binding = ActivityExcelCheckSampleBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }

    @Override
    public void initData() {
        binding.refreshLayout.setOnRefreshListener(this);
        binding.refreshLayout.setColorSchemeResources(android.R.color.holo_green_light, android.R.color.holo_blue_bright, android.R.color.holo_orange_dark, android.R.color.holo_red_light);

        binding.linBack.setOnClickListener(this);
        userGuid = AppPrefs.getUserGuid(this);

        binding.tvClear.setOnClickListener(this);
        if (getIntent().hasExtra("CommunityId")) // 判断有没有CommunityId传过来
            communityId = getIntent().getStringExtra("CommunityId");
        // householdDb, trackDao and context are set in initFields, which has to run before this.
        List list1 = householdDb.findNonDirectByCommunity(communityId);
        List list2 = householdDb.findDirectByCommunity(communityId);
        int drawNum = list1.size();
        int directNum = list2.size();
        // With both kinds present the tab switch is shown with counts, e.g. 4 draw and 2 direct
        // rows give 绘图核户(4) and 直抽核户(2); with one kind the mode follows it, and with none listMode
        // keeps 0.
        if (directNum > 0 && drawNum > 0) {
            this.listMode = 0;
            binding.linCheckSwitch.setVisibility(View.VISIBLE);
            binding.tvDrawCheck.setText("绘图核户" + "(" + drawNum + ")");
            binding.tvDirectCheck.setText("直抽核户" + "(" + directNum + ")");
        } else if (directNum > 0)
            this.listMode = 1;
        else if (drawNum > 0)
            this.listMode = 0;

        // The adapter gets the same dataList instance, so later clear and addAll calls appear
        // after notifyDataSetChanged.
        adapter = new FamilyAdapter(this, this.dataList);
        adapter.setMode(this.listMode);
        binding.listview.setAdapter(adapter);
        binding.listview.setOnItemClickListener(itemClickListener);

        /*轨迹点*/
        List trackInfos = trackDao.findTrackInfos(communityId, AppPrefs.getProjectId(context));
        // The track button is offered only when at least one track record exists for this
        // community and project.
        if (trackInfos.isEmpty()) {
            binding.btnTrackInfo.setVisibility(View.GONE);
        } else {
            binding.btnTrackInfo.setVisibility(View.VISIBLE);
        }
        binding.btnTrackInfo.setOnClickListener(this);

        // Direct mode shows respondent and phone headers and hides the door number and rebuild
        // mark columns; draw mode shows unit and floor plus both columns.
        if (this.listMode == 1) {
            binding.currentUnit.setText("受访对象");
            binding.floorNum.setText("电话");
            binding.doorNum.setVisibility(View.GONE);
            binding.reBuildMark.setVisibility(View.GONE);
        } else {
            binding.currentUnit.setText("单元编号");
            binding.floorNum.setText("楼层");
            binding.doorNum.setVisibility(View.VISIBLE);
            binding.reBuildMark.setVisibility(View.VISIBLE);
        }
        binding.tvDrawCheck.setOnClickListener(this);
        binding.tvDirectCheck.setOnClickListener(this);

    }

    @Override
    public void initView() {
        binding.mapStyle.setOnClickListener(this);

        /* 加载本地抽中的核户样本*/
        loadSampleList();

        // Calling onRefresh directly does not show the spinner, so it is turned on here;
        // postMessage turns it off when the request ends or fails.
        binding.refreshLayout.setRefreshing(true);
        //刷新数据
        onRefresh();
    }

    @Override
    public void initFields() {
        context = ExcelCheckSampleActivity.this;
        StatusBarTint.of(this).apply();
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) binding.viewTop.getLayoutParams();
        lp.setMargins(0, StatusBarTint.getStatusBarHeight(currentActivity), 0, 0);
        binding.viewTop.setLayoutParams(lp);

        logHelper = new ErrorLogDao(context);
        DbManager.DaoConfig config = DbConfigProvider.capiConfig();
        householdDb = new FamilyInfoDao(config, context);
        photoDb = new InterviewAttachDao(config, context);
        trackDao = new DrawTrackDb(config);
    }

    /* 加载本地抽中的核户样本*/
    private void loadSampleList() {
        // Rebuilds dataList from the database on each call: it re-reads both kinds, settles the
        // mode, sorts the chosen rows and notifies the adapter.
        this.dataList.clear();
        List list1 = householdDb.findNonDirectByCommunity(communityId);
        List list2 = householdDb.findDirectByCommunity(communityId);
        int drawNum = list1.size();
        int directNum = list2.size();
        // Hidden first so the switch disappears again once one kind drops to zero, e.g. after
        // clearing.
        binding.linCheckSwitch.setVisibility(View.GONE);
        // When both kinds exist listMode stays as picked on the tabs; otherwise it is forced to
        // the only kind present.
        if (directNum > 0 && drawNum > 0) {
            binding.linCheckSwitch.setVisibility(View.VISIBLE);
            binding.tvDrawCheck.setText("绘图核户" + "(" + drawNum + ")");
            binding.tvDirectCheck.setText("直抽核户" + "(" + directNum + ")");
        } else if (directNum > 0)
            this.listMode = 1;
        else if (drawNum > 0)
            this.listMode = 0;

        if (listMode == 1) {
            binding.currentUnit.setText("受访对象");
            binding.floorNum.setText("电话");
            binding.doorNum.setVisibility(View.GONE);
            binding.reBuildMark.setVisibility(View.GONE);
        } else {
            binding.currentUnit.setText("单元编号");
            binding.floorNum.setText("楼层");
            binding.doorNum.setVisibility(View.VISIBLE);
            binding.reBuildMark.setVisibility(View.VISIBLE);
        }
        List list = listMode == 1 ? list2 : list1;
        this.dataList.addAll(list);
        if (this.dataList != null && !this.dataList.isEmpty()) {
            // The casts are needed because dataList is a raw List.
            Collections.sort(this.dataList, (o1, o2) -> compareHouseholds((FamilyInfo) o1, (FamilyInfo) o2));
        }

        // The mode is set before the notify so rows are drawn with the matching columns.
        adapter.setMode(this.listMode);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClickEvent(View v) {
        int id = v.getId();
        if (id == R.id.linBack) {
            onBackPressed();

        } else if (id == R.id.mapStyle) { // 跳转去地图核户界面

            // The map screen needs at least one sample in the current list; the community id
            // travels as the info extra.
            if (dataList.isEmpty()) {
                showLongToast("暂时没有数据");
                return;
            }
            Intent intent = new Intent(ExcelCheckSampleActivity.this, MapSampleCheckActivity.class);
            intent.putExtra("info", communityId);
            startActivity(intent);

        } else if (id == R.id.tv_clear) {
            showClearDialog();
        } else if (id == R.id.tvDirectCheck) {
            // The chosen tab turns red with white text and the other white with black; listMode is
            // set before loadSampleList, which reads it.
            binding.tvDirectCheck.setBackgroundResource(R.color.bright_red);
            binding.tvDirectCheck.setTextColor(getResources().getColor(R.color.white));
            binding.tvDrawCheck.setBackgroundResource(R.color.white);
            binding.tvDrawCheck.setTextColor(getResources().getColor(R.color.black));
            this.listMode = 1;
            binding.currentUnit.setText("受访对象");
            binding.floorNum.setText("电话");
            binding.doorNum.setVisibility(View.GONE);
            binding.reBuildMark.setVisibility(View.GONE);
            loadSampleList();

        } else if (id == R.id.tvDrawCheck) {
            binding.tvDrawCheck.setBackgroundResource(R.color.bright_red);
            binding.tvDrawCheck.setTextColor(getResources().getColor(R.color.white));
            binding.tvDirectCheck.setBackgroundResource(R.color.white);
            binding.tvDirectCheck.setTextColor(getResources().getColor(R.color.black));
            this.listMode = 0;
            binding.currentUnit.setText("单元编号");
            binding.floorNum.setText("楼层");
            binding.doorNum.setVisibility(View.VISIBLE);
            binding.reBuildMark.setVisibility(View.VISIBLE);
            loadSampleList();

        } else if (id == R.id.btnTrackInfo) {
            Intent intent = new Intent(context, DrawTrackInfoActivity.class);
            intent.putExtra("communityId", communityId);
            startActivity(intent);

        }
    }

    private void showClearDialog() {
        createAlertDialogBuilder(context, "提示：", "是否清除该社区的核户数据？(会清除本地该社区下的所有核户数据)")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) { // 根据社区id清除本地核户数据

                        // Deletes in the database first, then empties the in-memory list so the
                        // screen matches without a reload.
                        householdDb.deleteByCommunityAndUser(communityId);
                        dataList.clear();
                        adapter.notifyDataSetChanged();

                    }
                }).setNegativeButton("取消", null).create().show();
    }

    @Override
    public void onRefresh() {
        // 刷新数据
        int type = NetworkUtils.getNetworkType(context);
        // A network type of -1 is the no-network case: the spinner stops, and postMessage still
        // reloads the local list.
        if (type == -1) {
            postMessage("没有网络");
            binding.refreshLayout.setRefreshing(false);
            return;
        }

        getCheckHousehold();
    }

    //下载数据到本地
    private void syncDownloadedHouseholds(List downloadHouseholds) {
        // Merges by household GUID, with dd holding local GUIDs and ff the downloaded ones.
        // Downloaded rows not stored locally are saved, and local rows missing from the download
        // go to deleteUncheckedByHousehold with 1. Local rows present in both and marked
        // UploadSuccess are deleted and replaced by the downloaded copy with sampleIsChecked 0.
        // E.g. take local A (uploaded), B (pending upload) and C, and a download of A, B and D: D
        // and the new A are saved, C is passed for deletion, and B keeps its local edits.
        List list = householdDb.findByCommunity(this.communityId);
        List dd = new ArrayList<String>();
        List ff = new ArrayList<String>();
        for (FamilyInfo familyInfo : (List<FamilyInfo>) list) {
            dd.add(familyInfo.getHouseholdGuid());
        }
        for (FamilyInfo familyInfo : (List<FamilyInfo>) downloadHouseholds) {
            ff.add(familyInfo.getHouseholdGuid());
        }
        List saveList = new ArrayList();
        for (FamilyInfo familyInfo : (List<FamilyInfo>) downloadHouseholds) {
            if (!dd.contains(familyInfo.getHouseholdGuid())) {
                saveList.add(familyInfo);
            }
        }
        HashMap dbuploaded = new HashMap<String, FamilyInfo>();
        for (FamilyInfo familyInfo : (List<FamilyInfo>) list) {
            if (!ff.contains(familyInfo.getHouseholdGuid())) {
                householdDb.deleteUncheckedByHousehold(familyInfo.getHouseholdGuid(), 1);
            } else {
                // Only rows already uploaded are replaced; a row with any other upload status
                // keeps its local values.
                if (familyInfo.getUploadStatus() == EmUploadStatus.UploadSuccess.value) {
                    dbuploaded.put(familyInfo.getHouseholdGuid(), familyInfo);
                }
            }
        }
        Set keySet = dbuploaded.keySet();
        householdDb.deleteByHouseholdGuids(keySet);
        // The replacements come from the download list, because the matching local records were
        // deleted just above.
        for (FamilyInfo familyInfo : (List<FamilyInfo>) downloadHouseholds) {
            if (keySet.contains(familyInfo.getHouseholdGuid())) {
                familyInfo.setSampleIsChecked(0);
                saveList.add(familyInfo);
            }
        }
        // New rows and replaced rows are stored together in one saveAll call.
        householdDb.saveAll(saveList);
    }

    /*=======================下载抽中的核户样本================================================================================*/
    private void getCheckHousehold() {
        int projectId = AppPrefs.getProjectId(context);
        String urlStr = "/api/Draw/DrawMap/GetCheckHouseHolds";
        // HouseholdGuids is sent empty; String.format fills the three placeholders with projectId,
        // communityId and userGuid, in that order.
        String str = "?ProjectId=%d&CommunityId=%s&UserGuid=%s&HouseholdGuids=";
        String apiPath = AppPrefs.getApiPath(context);
        apiPath = apiPath + urlStr + str;
        apiPath = String.format(apiPath, projectId, communityId, userGuid);
        HttpClient.request(context, apiPath, null, new HttpClient.HttpCallback() {
            @Override
            public void onError(String err, int statusCode) {
                // Errors also go through postMessage, so the spinner stops and the local list is
                // reloaded.
                postMessage("[getCheckHousehold]" + err);
            }

            @Override
            public void onSuccess(String text) {
                try {
                    JSONObject object = DrawDataParser.toJsonObject(text);
                    String checkData = object.optString("Data");
                    // org.json's optString returns the text null for a JSON null Data, which means
                    // no samples. Any other value, including an empty string for a missing key,
                    // goes to parseHouseholdJson, whose JSONException handler reports it.
                    if (!TextUtils.isEmpty(checkData) && checkData.equals("null")) {
                        postMessage("没有更多数据了");
                    } else
                        parseHouseholdJson(checkData);

                } catch (JSONException e) {
                    // Reached only when the response body is not a JSON object; the message is
                    // still posted so the spinner stops.
                    postMessage(e.toString());
                    logHelper.saveLog(EmLogType.ParseData.value, "解析异常" + CommonUtils.getStackTrace(e), "");
                }
            }
        });
    }

    /**
     * Orders by building number, then unit ascending, then floor, then household number
     * descending. Different buildings compare first on their first non-digit character, with 'a'
     * used when there is none, then on the digits. E.g. for "B3" and "12" the letters are 'B' (66)
     * and 'a' (97), so B3 sorts first; "A2" and "A10" compare numerically, so 2 comes before 10.
     */
    private static int compareHouseholds(FamilyInfo h1, FamilyInfo h2) {
        String ss1 = h1.getBuildingsNo();
        String ss2 = h2.getBuildingsNo();
        if (ss1.equals(ss2)) {
            int currentUnit1 = h1.getCurrentUnit();
            int currentUnit2 = h2.getCurrentUnit();
            if (currentUnit2 > currentUnit1)
                return -1;
            if (currentUnit2 < currentUnit1)
                return 1;
            String floorNo1 = h1.getFloorNo();
            String floorNo2 = h2.getFloorNo();
            if (floorNo1.equals(floorNo2)) {
                // Same floor: the swapped arguments give descending household numbers, e.g. 5
                // before 3.
                return Integer.compare(h2.getHouseholdNo(), h1.getHouseholdNo());
            } else if (CommonUtils.isInteger(floorNo1) && CommonUtils.isInteger(floorNo2)) {
                return Integer.valueOf(floorNo1).compareTo(Integer.valueOf(floorNo2));
            } else
                return floorNo1.compareTo(floorNo2);

        }
        // Only ASCII letters and digits are stripped, so other characters such as '-' stay in both
        // parts.
        String number1 = ss1.replaceAll("[a-zA-Z]", "");
        String letter1 = ss1.replaceAll("[0-9]", "");

        String number2 = ss2.replaceAll("[a-zA-Z]", "");
        String letter2 = ss2.replaceAll("[0-9]", "");

        char let1 = TextUtils.isEmpty(letter1) ? 'a' : letter1.charAt(0);
        char let2 = TextUtils.isEmpty(letter2) ? 'a' : letter2.charAt(0);
        if (let1 > let2) {
            return 1;
        } else if (let1 < let2) {
            return -1;
        } else {
            if (CommonUtils.isInteger(number1) && CommonUtils.isInteger(number2)) {
                long n1 = Long.parseLong(number1);
                long n2 = Long.parseLong(number2);
                return Long.compare(n1, n2);
            }
            return number1.compareTo(number2);
        }
    }

    /**
     * Builds one FamilyInfo per array element and hands the whole list to
     * syncDownloadedHouseholds; a JSONException anywhere aborts before anything is saved.
     */
    private void parseHouseholdJson(String text) {
        JSONObject guide = null;
        JSONArray guideCodeArray = null;
        List list = new ArrayList();
        try {
            guideCodeArray = new JSONArray(text);

            for (int i = 0; i < guideCodeArray.length(); i++) {
                guide = (JSONObject) guideCodeArray.get(i);
                FamilyInfo sh = new FamilyInfo();
                sh.setHouseholdNo(guide.optInt("HouseholdNo"));//核户编号
                sh.setHouseholdGuid(guide.optString("HouseholdGuid"));//Guid
                sh.setCityId(guide.optInt("CityId"));
                sh.setBuildingsNo(guide.optString("BuildingsNo"));//建筑物编号
                sh.setCommunityId(guide.optString("CommunityId"));//小区Id
                sh.setCityName(guide.optString("CityName"));
                sh.setCurrentUnit(guide.optInt("CurrentUnit"));//单元号
                sh.setNo(guide.optInt("No"));
                String name = guide.optString("HouseholdName");//户主姓名
                String tel = guide.optString("HouseholdTel");//联系方式
                sh.setIsEmpty(guide.optInt("IsEmpty"));//空号标记
                // optString gives the text null for JSON nulls, so these fields are blanked;
                // Remark below is simply left unset in that case.
                if (name.equals("null"))
                    name = "";
                sh.setHouseholdName(name);
                if (tel.equals("null"))
                    tel = "";
                sh.setHouseholdTel(tel);
                String villageName = guide.optString("VillageName");
                if (villageName.equals("null"))
                    villageName = "";
                sh.setVillageName(villageName);

                String unitRemark = guide.optString("UnitRemark");
                if (unitRemark.equals("null"))
                    unitRemark = "";
                sh.setUnitRemark(unitRemark);

                sh.setBuildingsNo(guide.optString("BuildingsNo"));
                sh.setTakeTimes(guide.optInt("TakeTimes") + "");
                sh.setAddress(guide.optString("Address"));
                sh.setLatitude(guide.optDouble("Latitude"));
                sh.setLongitude(guide.optDouble("Longitude"));
                sh.setDoorNo(guide.optString("DoorNo"));
                // Unlike the opt calls, getString throws when FloorNo is missing, which fails the
                // whole download.
                sh.setFloorNo(guide.getString("FloorNo"));
                String optString = guide.optString("Remark");
                if (!TextUtils.isEmpty(optString) && !optString.equals("null"))
                    sh.setRemark(optString);
                sh.setAddDate(DateTimeUtils.currentDateTime());
                sh.setStatus(EmDrawSampleStatus.normal.getValue());
                // Stored as UploadSuccess, which lets a later sync replace the row until an edit
                // in ItemClickListener sets Upload.
                sh.setUploadStatus(EmUploadStatus.UploadSuccess.value);
                sh.setUserGuid(userGuid);
                sh.setProjectId(AppPrefs.getProjectId(context));

                list.add(sh);
            }
            logHelper.saveLog(EmLogType.DownloadData.value, "下载核户样本列表,下载数量：" + guideCodeArray.length() + "cid:" + communityId, userGuid);


            // 与本地已有的核户样本合并
            syncDownloadedHouseholds(list);

            // The success message triggers the handler, which reloads dataList from the merged
            // database.
            postMessage("刷新成功");
        } catch (JSONException e) {
            postMessage("核户样本下载解析异常");
            e.printStackTrace();
            logHelper.saveLog(EmLogType.ParseData.value, "解析异常" + CommonUtils.getStackTrace(e), "");
        }

    }

    private void postMessage(String msg) {
        // Routes results through handler, which is bound to the thread that created the activity,
        // so the UI work for the HTTP callbacks runs there.
        Message message = new Message();
        message.what = 1;
        message.obj = msg;
        handler.sendMessage(message);
    }

    @Override
    protected void onDestroy() {
        dismissProgressDialog();
        super.onDestroy();
    }

    private final int defaultMode = 1;

    //更新adapter
    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the rows after returning from another screen; the null check covers an adapter
        // not yet created.
        if (adapter != null)
            adapter.notifyDataSetChanged();

    }

    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 1 is the only code posted; an empty message skips the toast, but the list is still
            // reloaded.
            switch (msg.what) {
                case 1:

                    //刷新
                    binding.refreshLayout.setRefreshing(false);
                    //提示信息
                    if (!TextUtils.isEmpty((String) msg.obj))
                        ToastUtils.showToast(context, (String) msg.obj);

                    loadSampleList();

                    break;
            }
        }
    };

    /**
     * The listener reads dataList, listMode, the DAOs and the adapter directly from this activity.
     */
    private final AdapterView.OnItemClickListener itemClickListener = new ItemClickListener(this);

}
