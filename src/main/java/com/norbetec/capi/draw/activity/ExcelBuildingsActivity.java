/*
 * Edits one building unit's floor counts, households per floor, unit number and address, turns
 * them into household rows stored through BuildingsDao, and shows those rows floor by floor.
 * initData must run before initView, because binding and locationClient are created there. A save
 * either validates the input and generates households on a worker thread, or writes address,
 * remark and village-name changes. Both paths refill floorData and headerTitles and then post
 * message 0 to the main-thread handler, which switches to the household view and clears adapterMap
 * so that onBindFloor builds fresh DragAdapters. Selecting, deleting and type marking work on
 * selectedBeans and on every adapter in adapterMap.
 */
package com.norbetec.capi.draw.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.norbetec.capi.R;
import com.norbetec.capi.bean.enumm.EmUploadStatus;
import com.norbetec.capi.client.activity.BaseActivity;
import com.norbetec.capi.databinding.ActivityBuildingexcelBinding;
import com.norbetec.capi.draw.adapter.DragAdapter;
import com.norbetec.capi.draw.been.BuildingsDetailInfo;
import com.norbetec.capi.draw.been.BuildingsInfo;
import com.norbetec.capi.draw.been.CommunityInfo;
import com.norbetec.capi.draw.been.DragBean;
import com.norbetec.capi.draw.been.enumm.EmDrawAttachType;
import com.norbetec.capi.draw.been.enumm.EmDrawSampleStatus;
import com.norbetec.capi.draw.ui.MaxHeightRecyclerView;

import app.util.DateTimeUtils;
import app.util.DbConfigs;
import app.util.CommonUtils;
import app.util.StatusBarTint;
import app.util.ScreenUtils;

import app.device.DeviceUtils;
import app.device.ToastUtils;

import prefs.AppPrefs;

import app.dao.InterviewAttachDao;

import app.dao2.BuildingsDao;
import app.dao2.BuildingsInfoDao;
import app.dao2.CommunityInfoDao;
import app.dao2.DrawTrackDb;
import app.dao2.LatLngDao;

import app.draw.adapter.BuildingHouseholdAdapter;
import app.draw.adapter.FloorListAdapter;

import app.survey.util.IntentMapHolder;
import app.survey.util.MapSyncUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.xutils.DbManager;

/**
 * 楼栋信息编辑界面：编辑单个楼栋的栋号、层数、每层住户数、单元等信息，并按楼层生成和管理住户。
 */

public class ExcelBuildingsActivity extends BaseActivity implements FloorListAdapter.FloorListListener {

    /**
     * Assigned in initData; every view access goes through it, so nothing may use it before
     * initData has run.
     */
    ActivityBuildingexcelBinding binding;

    // 由上层页面传递过来的目标楼栋信息
    BuildingsInfo buildingInfo;

    /**
     * Set to this activity in initView; the dialogs, toasts and DAOs created afterwards use it.
     */
    Context context;

    /**
     * Read from AppPrefs in initView and written onto the building and onto every household
     * created here.
     */
    private int projectId;

    // 当前登录用户的 Id
    String userGuid;

    // 小区信息 DAO
    private CommunityInfoDao communityDao;

    // 楼栋住户信息 DAO
    private BuildingsDao detailDao;

    // 楼栋信息 DAO
    private BuildingsInfoDao buildingsDao;

    // 小区信息 DAO
    private CommunityInfoDao villageDao;

    LatLngDao unitDao;

    // 以层为单位的户列表（二维结构）
    List floorData = new ArrayList<>();
    // 是否为尚未生成住户的新楼栋
    boolean isNewBuilding = true;
    /**
     * Shares floorData with the building info list and is notified by the handler after each
     * rebuild.
     */
    private FloorListAdapter floorAdapter;

    // 是否处于编辑状态
    boolean isEditing = false;
    /**
     * True while the list tab is shown; the tab handlers use it to skip re-applying the layout
     * when the tab does not change.
     */
    private boolean isFirstTab = true;
    private DrawTrackDb projectDao;


    // 由 isByHand 参数传入
    private boolean isByHand = false;

    /**
     * Looked up by community and project at the end of initView; its region fields are copied onto
     * each household made by createFirstHousehold and generateHouseholds.
     */
    private CommunityInfo communityInfo;

    // 每行可容纳的住户格数
    private int columnCount;

    // 百度地图定位客户端
    public LocationClient locationClient = null;
    // 定位回调监听器
    public BDAbstractLocationListener locationListener = new LocationReceiver();
    // 已选中的住户
    List selectedBeans = new ArrayList<>();
    // 各楼层对应的住户适配器
    HashMap adapterMap = new HashMap<>();

    /**
     * 附件（照片）数据操作类
     */
    private InterviewAttachDao householdDao;

    /**
     * The order of steps matters here: locationClient from initData must exist before
     * initLocationOption, init() fills the form from the intent's building before a stored copy
     * may replace it, and communityInfo is loaded last.
     */
    @Override
    public void initView() {
        StatusBarTint.of(this).apply();
        LinearLayout.LayoutParams topLayoutParams = (LinearLayout.LayoutParams) binding.topLayout.getLayoutParams();
        topLayoutParams.setMargins(0, StatusBarTint.getStatusBarHeight(currentActivity), 0, 0);
        binding.topLayout.setLayoutParams(topLayoutParams);
        context = this;
        // columnCount is the screen width minus 38dp and 60dp, divided by a 65dp cell. At 1080px
        // wide and 3px per dp this gives (1080-114-180)/195 = 4.03, cast down to 4 columns.
        projectId = AppPrefs.getProjectId(this);
        // 每行可容纳的住户格数
        columnCount = (int) ((ScreenUtils.screenWidth() - ScreenUtils.dpToPx(context, 38.0F) - ScreenUtils.dpToPx(context, 60.0F)) / (ScreenUtils.dpToPx(context, 60.0F) + ScreenUtils.dpToPx(context, 5.0F)));
        // 百度地图定位参数初始化
        initLocationOption();
        // 获取由上级页面传递的楼栋信息对象
        buildingInfo = (BuildingsInfo) getIntent().getExtras().get("info");
        // The title is the building number, with a unit suffix only when the unit is non-zero;
        // unit 0 means a building without units, which init() treats the same way.
        String buildingText = buildingInfo.getBuildingsNo() + "建筑";
        if (buildingInfo.getCurrentUnit() != 0) {
            buildingText += "，" + buildingInfo.getCurrentUnit() + "单元";
        }
        binding.titleText.setText(buildingText);
        // isByHand shows the village row here. Later the same flag makes the address required,
        // skips the duplicate-unit check and keeps the unit field locked when editing.
        isByHand = getIntent().getBooleanExtra("isByHand", false);
        if (isByHand) {
            binding.villageLayout.setVisibility(View.VISIBLE);
        } else {
            binding.villageLayout.setVisibility(View.GONE);
        }
        // 加载中对话框
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage("正在加载数据...");
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        // The expandable list and the floor list both read floorData and headerTitles. Those lists
        // are cleared and refilled in place rather than replaced, so these adapters never need to
        // be recreated.
        detailAdapter = new BuildingHouseholdAdapter(headerTitles, floorData, this, buildingInfo);
        // After a household is added, the list adapter reports the group position and only that
        // floor's DragAdapter is notified.
        detailAdapter.setUpdateListener(position -> refreshFloorAdapter(position));
        binding.expandableListView.setAdapter(detailAdapter);
        binding.buildingAddrInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String address = buildingInfo.getUnitAddress();

                // The label turns to 保存 only when the text is non-empty and differs from both the
                // unit address and the building address. The label is only visual:
                // saveBuildingInfo picks its path from isNewBuilding and isEditing.
                if (!s.toString().isEmpty() && !s.toString().equals(address) && !s.toString().equals(buildingInfo.getAddress())) {
                    binding.saveButton.setText("保存");
                }
            }
        });
        // 为小区名称输入框添加文本变化监听器，当文本发生变化时更新保存按钮文本为"保存"
        binding.villageNameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // 在文本改变前调用的方法
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 在文本改变时调用的方法
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 在文本改变后调用的方法
                if (!s.toString().isEmpty() && (buildingInfo.getVillageName() != null && !s.toString().equals(buildingInfo.getVillageName()))) {
                    binding.saveButton.setText("保存"); // 当小区名称输入框内容不为空且与原小区名称不同时，将保存按钮文本更改为"保存"
                }
            }
        });

        // 为建筑物备注输入框添加文本变化监听器，当文本发生变化时更新保存按钮文本为"保存"
        binding.buildRemarkInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // 在文本改变前调用的方法
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 在文本改变时调用的方法
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 在文本改变后调用的方法
                if (!s.toString().isEmpty() && (buildingInfo.getRemark() != null && !s.toString().equals(buildingInfo.getRemark()))) {
                    binding.saveButton.setText("保存"); // 当备注输入框内容不为空且与原备注内容不同时，将保存按钮文本更改为"保存"
                }
            }

        });
        // 初始化楼层适配器，并传入楼层数据和上下文
        floorAdapter = new FloorListAdapter(floorData, context, this);
        // 将楼层适配器设置到建筑物信息列表中
        binding.buildInfoList.setAdapter(floorAdapter);
        // 获取数据库配置
        DbManager.DaoConfig daoConfig = DbConfigs.capiConfig();
        // 初始化小区信息DAO，并传入DAO配置和上下文
        this.communityDao = new CommunityInfoDao(daoConfig, context);
        // 初始化楼栋住户信息DAO，并传入DAO配置和上下文
        detailDao = new BuildingsDao(daoConfig, context);
        // 初始化楼栋信息DAO，并传入DAO配置和上下文
        buildingsDao = new BuildingsInfoDao(daoConfig, context);
        // 初始化小区信息DAO，并传入DAO配置和上下文
        this.villageDao = new CommunityInfoDao(daoConfig, context);
        unitDao = new LatLngDao(daoConfig, context);
        householdDao = new InterviewAttachDao(daoConfig, context);
        projectDao = new DrawTrackDb(daoConfig);
        // 初始化其他操作
        init();
        // 根据楼栋ID和单元号获取现有楼栋信息
        existingBuilding = buildingsDao.findByBuildingGuidAndUnit(buildingInfo.getBulidingGuid(), buildingInfo.getCurrentUnit());

        // 如果获取到现有楼栋信息，并且楼栋信息的楼层数和每层户数不为0，则执行以下逻辑
        if (existingBuilding != null && existingBuilding.getFloorNum() != 0 && existingBuilding.getFloorPerNum() != 0) {
            // From here on, saves and household generation use the stored row, including its unit
            // GUID, instead of the object passed in the intent.
            buildingInfo = existingBuilding; // 更新楼栋信息为已存在的楼栋信息
            isNewBuilding = false; // 标记为非新建楼栋
            binding.saveButton.setText("住户信息"); // 更改保存按钮文本为"住户信息"
            binding.floorPeNumInput.setTextColor(Color.GRAY); // 每层住户数输入框文本颜色设为灰色
            binding.baseMentNumInput.setTextColor(Color.GRAY); // 地下楼层输入框文本颜色设为灰色
            binding.groundNumInput.setTextColor(Color.GRAY); // 地面楼层输入框文本颜色设为灰色
            binding.unitNumInput.setTextColor(Color.GRAY); // 单元数输入框文本颜色设为灰色
            binding.buildingNumInput.setTextColor(Color.GRAY); // 栋号输入框文本颜色设为灰色
            // 填充楼栋信息到表单中
            fillFormFromBuilding();
        } else {
            // A building with no stored floors keeps isNewBuilding true and its inputs enabled, so
            // the first save goes through validateInputs and startCreatingBuildings.
            binding.addLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white)); // 修改背景色为白色
        }

        // 将楼栋信息中的小区名称设置到小区名称输入框中
        binding.villageNameInput.setText(buildingInfo.getVillageName());
        // Screens wider than 400dp lay the title row out horizontally; narrower ones stack it.
        if (ScreenUtils.screenWidth() > ScreenUtils.dpToPx(context, 400.0F)) {
            binding.titleLayout.setOrientation(LinearLayout.HORIZONTAL);
        } else {
            binding.titleLayout.setOrientation(LinearLayout.VERTICAL);
        }

        // 为复选框设置监听器，处理复选框点击事件
        binding.checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> onAutoFloorChecked(buttonView, isChecked));

        // 获取当前项目的小区信息
        communityInfo = communityDao.findByCommunityAndProject(buildingInfo.getCommunityId(), projectId);
    }

    /**
     * 用楼栋信息初始化表单
     */

    private void init() {
        // Runs before the stored building is looked up, so these values come from the intent's
        // BuildingsInfo; fillFormFromBuilding overwrites them when a stored copy exists.
        userGuid = AppPrefs.getUserGuid(context);
        // A building without units shows "0" here while its unit row is hidden.
        binding.unitNumInput.setText("" + buildingInfo.getCurrentUnit());
        //无单元楼栋
        if (buildingInfo.getCurrentUnit() == 0) {
            binding.currentUnitLayout.setVisibility(View.GONE);
            binding.addressText.setText("*实际建筑物地址：");
            binding.buildingAddrInput.setHint("");
        } else {
            binding.buildingAddrInput.setHint("请不要遗漏'单元'二字");
        }
        binding.buildingNumInput.setText(buildingInfo.getBuildingsNo());
        if (!TextUtils.isEmpty(buildingInfo.getUnitAddress())) {
            binding.buildingAddrInput.setText(buildingInfo.getUnitAddress());
        }
        if (buildingInfo.getFloorPerNum() != 0) {
            binding.floorPeNumInput.setText(buildingInfo.getFloorPerNum() + "");
        }
        binding.floorPeNumInput.setInputType(EditorInfo.TYPE_CLASS_NUMBER);

        // The map button opens MapDrawActivity, and openMapActivity also finishes this screen.
        binding.allCloseButton.setOnClickListener((v) -> openMapActivity(v));

    }


    @Override
    public void initEvents() {
        // Starts locating with the options set in initView; LocationReceiver stops it after the
        // first result, and onStop stops it too.
        locationClient.start();
        // Highlights the list tab so the display matches isFirstTab starting as true.
        binding.listText.setBackgroundResource(R.color.bright_red);
        binding.listText.setTextColor(getResources().getColor(R.color.white));

        binding.listText.setOnClickListener((v) -> onFirstTabClick(v));
        binding.buildingText.setOnClickListener((v) -> onSecondTabClick(v));
        binding.choiceButton.setOnClickListener((v) -> onEditToggleClick(v));
        binding.deleteButton.setOnClickListener((v) -> onDeleteSelectedClick(v));
        // Each marking button writes a fixed isEmpty value to every selected household:
        // emptyButton writes 1, noEmptyButton 0, trackButton 3 and noButton 2.
        binding.emptyButton.setOnClickListener((v) -> onMarkSelectedType1(v));
        binding.noEmptyButton.setOnClickListener((v) -> onMarkSelectedType0(v));
        binding.trackButton.setOnClickListener((v) -> onMarkSelectedType3(v));
        binding.noButton.setOnClickListener((v) -> onMarkSelectedType2(v));
    }

    /**
     * The four views all report to onClickEvent, which dispatches on the view id.
     */
    @Override
    public void initListener() {

        // 设置返回按钮点击事件
        binding.backLayout.setOnClickListener(this);
        // 设置编辑按钮点击事件
        binding.editButton.setOnClickListener(this);
        // 设置拍照按钮点击事件
        binding.photoButton.setOnClickListener(this);
        // 设置保存按钮点击事件
        binding.saveButton.setOnClickListener(this);

    }

    @Override
    public void initData() {
        // Inflates the layout and assigns binding in one step; initView and initEvents read
        // binding and locationClient, so this has to run before them.
        setContentView((binding = ActivityBuildingexcelBinding.inflate(getLayoutInflater())).getRoot());
        // 百度地图定位客户端初始化
        locationClient = new LocationClient(getApplicationContext());
        locationClient.registerLocationListener(locationListener);
    }

    @Override
    public void onClickEvent(View v) {
        if (v.getId() == R.id.save_Btn) {
            String inputAddress = binding.buildingAddrInput.getText().toString();

            if (!TextUtils.isEmpty(inputAddress)) {
                // An address made only of digits, e.g. "3", lacks the unit or building wording, so
                // the user is asked before saving; unit 0 picks the building-address wording of
                // the prompt. An empty address skips the prompt; validateInputs then rejects it
                // only for by-hand buildings.
                boolean isInteger = CommonUtils.isInteger(inputAddress.trim());
                String message = "检测到'实际单元'没有包含[单元]等相关文字，是否继续？";
                if (buildingInfo.getCurrentUnit() == 0) {
                    message = "检测到'实际建筑物地址'没有包含[栋/单元]等相关文字，是否继续？";
                }

                if (isInteger) {
                    AlertDialog.Builder dialog = createAlertDialogBuilder(ExcelBuildingsActivity.this, "提示", message);
                    dialog.setPositiveButton("继续", (dialogInterface, i) -> onConfirmContinueSave(dialogInterface, i));
                    dialog.setNegativeButton("返回修改", null);
                    dialog.create().show();
                } else {
                    saveBuildingInfo();
                }
            } else {
                saveBuildingInfo();
            }
        } else if (v.getId() == R.id.lin_back) {
            // A hidden scroll view means the household view is showing. Back then returns to the
            // form and the list tab, first leaving select mode if the visible delete button shows
            // it is on. With the form showing, back asks before leaving.
            if (binding.scrollView.getVisibility() == View.GONE) {
                if (binding.deleteButton.getVisibility() == View.VISIBLE) {
                    toggleEditMode();
                }
                binding.viewLayout.setVisibility(View.GONE);
                binding.scrollView.setVisibility(View.VISIBLE);
                binding.editButton.setVisibility(View.VISIBLE);
                binding.listLayout.setVisibility(View.GONE);
                binding.buildingViewLayout.setVisibility(View.GONE);
                binding.listText.setBackgroundResource(R.color.bright_red);
                binding.listText.setTextColor(getResources().getColor(R.color.white));

                binding.buildingText.setBackgroundResource(R.color.white);
                binding.buildingText.setTextColor(getResources().getColor(R.color.black));
                isFirstTab = true;
            } else if (binding.scrollView.getVisibility() == View.VISIBLE) {
                showExitConfirm();
            }
        } else if (v.getId() == R.id.btnEdit) {
            // The dialog warns that editing discards earlier floor information; onEditConfirm
            // unlocks the form.
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
            alertDialog.setTitle("编辑提示：");
            alertDialog.setMessage("编辑会删除以前的楼层信息，是否继续？");
            alertDialog.setPositiveButton("继续", (dialog, which) -> onEditConfirm(dialog, which));
            alertDialog.setNegativeButton("取消", (dialog, which) -> onEditCancel(dialog, which));
            alertDialog.show();
        } else if (v.getId() == R.id.photo_Btn) {
            // Opens the photo screen for this unit's GUID with a single map entry set to 1,
            // carried in a serializable IntentMapHolder; onResume refreshes the photo count on
            // return.
            Intent intent = new Intent(context, TakePhotoTypeActivity.class);
            intent.putExtra("attachid", buildingInfo.getUnitGuid());
            Map map = new HashMap();
            map.put("建筑物图" + "," + EmDrawAttachType.CameraBuilding.getValue(), 1);
            IntentMapHolder mapHolder = new IntentMapHolder();
            mapHolder.setMap(map);
            Bundle bundle = new Bundle();
            bundle.putSerializable("map", mapHolder);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }


    /**
     * The stored row for this building GUID and unit; read in initView and again on each edit
     * save.
     */
    BuildingsInfo existingBuilding;

    /**
     * Set to the building's total floor count in startCreatingBuildings, with remainingFloors
     * starting at the same value.
     */
    int totalFloors;

    int remainingFloors;

    /**
     * Bound to the main looper so the worker thread in generateHouseholds can hand back the view
     * updates. Message 0 locks the form, shows the household view and dismisses the loading
     * dialog.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                binding.buildingNumInput.setEnabled(false);
                binding.checkBox.setEnabled(false);
                binding.groundNumInput.setEnabled(false);
                binding.baseMentNumInput.setEnabled(false);
                binding.floorPeNumInput.setEnabled(false);
                binding.unitNumInput.setEnabled(false);
                binding.scrollView.setVisibility(View.GONE);
                binding.viewLayout.setVisibility(View.VISIBLE);
                binding.listLayout.setVisibility(View.VISIBLE);
                binding.buildingViewLayout.setVisibility(View.VISIBLE);
                binding.saveButton.setText("住户信息");
                binding.editButton.setVisibility(View.GONE);
                detailAdapter.notifyDataSetChanged();
                loadingDialog.dismiss();
                // The cached DragAdapters hold the previous per-floor lists, so they are dropped
                // here and onBindFloor builds new ones against the refilled floorData.
                adapterMap.clear();
                floorAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * The expandable list adapter over headerTitles and floorData, created in initView.
     */
    BuildingHouseholdAdapter detailAdapter;
    /**
     * Shown before household generation starts and dismissed by the handler when it ends.
     */
    ProgressDialog loadingDialog;

    /**
     * 校验表单输入，通过后将表单内容写入楼栋信息
     *
     * @return 输入是否有效
     */
    private boolean validateInputs() {
        // The checks stop at the first failure with a toast. Nothing is written to buildingInfo
        // until every check passes, so a rejected save leaves it unchanged.
        String inputAddress = binding.buildingAddrInput.getText().toString().trim();
        if (TextUtils.isEmpty(inputAddress) && isByHand) {
            showLongToast("请填写单元地址");
            return false;
        }

        if (TextUtils.isEmpty(binding.buildingNumInput.getText().toString().trim())) {
            showLongToast("请填写编号");
            return false;
        }
        if (TextUtils.isEmpty(binding.groundNumInput.getText().toString().trim())) {
            // 检查地面楼层输入框是否为空
            showLongToast("请填写地面楼层数");
            return false;
        }
        if (TextUtils.isEmpty(binding.floorPeNumInput.getText().toString().trim())) {
            // 检查每层住户数输入框是否为空
            showLongToast("请填写每层住户数");
            return false;
        }
        if (TextUtils.isEmpty(binding.unitNumInput.getText().toString().trim())) {
            // 检查实际单元输入框是否为空
            showLongToast("请填写实际单元");
            return false;
        }
        // Only the exact text "0" is rejected here; the next checks cap households per floor at
        // 99.
        if (binding.groundNumInput.getText().toString().trim().equals("0")) {
            // 地面楼层数不能为0
            showLongToast("地面楼层数不能为0");
            return false;
        }
        if (binding.floorPeNumInput.getText().toString().trim().equals("0")) {
            // 每层住户数不能为0
            showLongToast("每层住户数不能为0");
            return false;
        }

        if (Integer.parseInt(binding.floorPeNumInput.getText().toString().trim()) > 99) {
            // 每层住户数不能大于99
            showLongToast("每层住户数不能大于99");
            return false;
        }
        // A clash counts only when another row of this building already has the typed unit, the
        // unit differs from the current one, and the building was not added by hand. For example,
        // changing unit 2 to 3 while unit 3 exists is rejected; keeping 2 is not.
        int inputUnit = Integer.parseInt(binding.unitNumInput.getText().toString().trim());
        BuildingsInfo info = buildingsDao.findByUnitAndBuildingGuid(inputUnit, buildingInfo.getBulidingGuid());
        // 同一楼栋下已存在输入的单元，且不是当前单元、也不是手动添加时，提示已存在
        if (info != null && buildingInfo.getCurrentUnit() != inputUnit && !isByHand) {
            showLongToast("已经存在该单元，请确认");
            return false;
        }
        buildingInfo.setCurrentUnit(inputUnit);
        buildingInfo.setUnitAddress(binding.buildingAddrInput.getText().toString().trim());
        buildingInfo.setBuildingsNo(binding.buildingNumInput.getText().toString().trim());
        buildingInfo.setIMEI(DeviceUtils.getDeviceId(this));
        buildingInfo.setAddDate(DateTimeUtils.currentDateTime());
        // Negative entries are made positive: ground "-5" with an empty basement gives upNum 5,
        // downNum 0 and floorNum 5.
        int upNum = Math.abs(Integer.parseInt(binding.groundNumInput.getText().toString().trim()));
        int downNum = Math.abs(!TextUtils.isEmpty(binding.baseMentNumInput.getText().toString()) ? Integer.parseInt(binding.baseMentNumInput.getText().toString().trim()) : 0);
        buildingInfo.setFloorNum(upNum + downNum);
        buildingInfo.setUpNum(upNum);
        buildingInfo.setVillageName(binding.villageNameInput.getText().toString());
        buildingInfo.setDownNum(downNum);
        buildingInfo.setFloorPerNum(Integer.parseInt(binding.floorPeNumInput.getText().toString().trim()));
        buildingInfo.setRemark(binding.buildRemarkInput.getText().toString());
        buildingInfo.setUploadStatus(EmUploadStatus.Upload.value);
        return true;
    }


    private static void onEditCancel(DialogInterface dialog, int which) {
        dialog.dismiss();

    }

    /**
     * Unlocks the count fields so that the next save takes the editing branch of saveBuildingInfo
     * and regenerates households. The building is first passed to MapSyncUtils.syncBuildingUnit,
     * and the unit field stays locked for by-hand buildings.
     */
    private void onEditConfirm(DialogInterface dialog, int which) {
        // 处理确认按钮点击事件的逻辑
        MapSyncUtils.syncBuildingUnit(detailDao, buildingInfo);
        isEditing = true;
        binding.buildingNumInput.setEnabled(true);
        binding.checkBox.setEnabled(true);
        binding.groundNumInput.setEnabled(true);
        binding.groundNumInput.setFocusable(true);
        binding.groundNumInput.setFocusableInTouchMode(true);
        binding.addLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));

        binding.baseMentNumInput.setEnabled(true);
        binding.baseMentNumInput.setFocusable(true);
        binding.baseMentNumInput.setFocusableInTouchMode(true);

        //弹出键盘
        InputMethodManager inputManager;
        // Shows the keyboard so the newly enabled ground-floor field can be typed into right away.
        inputManager = (InputMethodManager) binding.groundNumInput.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        if (!isByHand) {
            binding.unitNumInput.setEnabled(true);
        }
        binding.floorPeNumInput.setEnabled(true);
        binding.saveButton.setText("保存");
        dialog.dismiss();

    }

    /**
     * One title per entry of floorData, in the same order: ground floors from the top down, then
     * basements.
     */
    List headerTitles = new ArrayList<>(); // 存储分组标题的列表

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (locationClient != null) {
            locationClient.stop();
            locationClient.unRegisterLocationListener(locationListener);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Counts this unit's unfinished attachments each time the screen returns, for example
        // after the photo screen.
        List allPhotoNums = householdDao.findUnfinishedByDbGuid(buildingInfo.getUnitGuid());
        binding.photoNumText.setText(String.valueOf(allPhotoNums.size()));
    }


    /**
     * Three paths chosen by flags. A new building is validated and generated from scratch. An
     * edited building is validated, updated and regenerated on a worker thread. Otherwise only a
     * changed address, remark or village name is written, and the stored floors are shown.
     */
    private void saveBuildingInfo() {
        if (isNewBuilding) {
            if (!validateInputs()) {
                return; // 如果验证输入不通过，则直接返回
            }
            startCreatingBuildings(); // 创建楼栋信息
        } else if (isEditing) { // 编辑状态下保存
            if (!validateInputs()) {
                return; // 如果验证输入不通过，则直接返回
            }
            loadingDialog.show(); // 显示加载对话框
            isEditing = false; // 结束编辑状态
            existingBuilding = buildingsDao.findByBuildingGuidAndUnit(buildingInfo.getBulidingGuid(), buildingInfo.getCurrentUnit()); // 根据楼栋ID和单元号查找现有楼栋信息
            // A row that is already Upload and normal keeps its status, and a deleted row stays
            // Delete; any other row becomes ChangeData.
            if ((buildingInfo.getUploadStatus() != EmUploadStatus.Upload.value || buildingInfo.getStatus() != EmDrawSampleStatus.normal.getValue()) && buildingInfo.getStatus() != EmDrawSampleStatus.Delete.getValue()) {
                buildingInfo.setStatus(EmDrawSampleStatus.ChangeData.getValue()); // 设置楼栋信息的状态为已更改
            }
            buildingsDao.update(buildingInfo); // 更新楼栋信息
            // Generation runs off the main thread; its results reach the views through the
            // handler, which also closes the loading dialog.
            new Thread() {
                @Override
                public void run() {
                    generateHouseholds(); // 后台线程生成户数据
                }
            }.start();
        } else {
            // 保存楼栋单元地址
            String address = binding.buildingAddrInput.getText().toString();
            // The address is written only when a stored unit address exists and differs from the
            // input; a null stored address skips the whole block.
            if (buildingInfo.getUnitAddress() != null && !buildingInfo.getUnitAddress().equals(binding.buildingAddrInput.getText().toString())) {
                buildingInfo.setUnitAddress(address);
                // Here a row already uploaded successfully and still normal becomes ChangeData,
                // and every written change resets the upload status to Upload.
                if (buildingInfo.getUploadStatus() == EmUploadStatus.UploadSuccess.value && buildingInfo.getStatus() == EmDrawSampleStatus.normal.getValue()) {
                    buildingInfo.setStatus(EmDrawSampleStatus.ChangeData.getValue());
                }
                buildingInfo.setUploadStatus(EmUploadStatus.Upload.value);
                buildingsDao.update(buildingInfo);
                String buildingAddress = buildingInfo.getAddress();
                // Household rows receive building address plus unit address when both exist, e.g.
                // "A Rd 1" and "Unit 2" give "A Rd 1Unit 2". When only the building address exists
                // it is used alone; otherwise the input stays as typed.
                if (!TextUtils.isEmpty(buildingInfo.getUnitAddress()) && !TextUtils.isEmpty(buildingInfo.getAddress())) {
                    address = buildingAddress + address;
                } else if (!TextUtils.isEmpty(buildingAddress)) {
                    if (TextUtils.isEmpty(address)) {
                        address = buildingAddress;
                    } else {
                        address = "";
                    }
                }
                detailDao.updateAddress(buildingInfo.getUnitGuid(), address);

            }
            // 保存楼栋备注
            String remark = binding.buildRemarkInput.getText().toString();
            // A change from null to non-empty counts, a change from null to empty does not, and
            // any change from a stored remark, including clearing it, counts.
            if ((buildingInfo.getRemark() != null || !TextUtils.isEmpty(remark)) && (buildingInfo.getRemark() == null || !buildingInfo.getRemark().equals(binding.buildRemarkInput.getText().toString()))) {
                buildingInfo.setRemark(binding.buildRemarkInput.getText().toString());
                if (buildingInfo.getUploadStatus() == EmUploadStatus.UploadSuccess.value && buildingInfo.getStatus() == EmDrawSampleStatus.normal.getValue()) {
                    buildingInfo.setStatus(EmDrawSampleStatus.ChangeData.getValue());
                }
                buildingInfo.setUploadStatus(EmUploadStatus.Upload.value);
                buildingsDao.update(buildingInfo);
            }
            // 保存小区名称
            String villageName = binding.villageNameInput.getText().toString();
            // Uses the same null handling as the remark, but also requires the input to be
            // visible; the new name is copied to this unit's household rows as well.
            if ((buildingInfo.getVillageName() != null || !TextUtils.isEmpty(villageName)) && binding.villageNameInput.getVisibility() == View.VISIBLE && (buildingInfo.getVillageName() == null || !buildingInfo.getVillageName().equals(villageName))) {
                buildingInfo.setVillageName(villageName);
                if (buildingInfo.getUploadStatus() == EmUploadStatus.UploadSuccess.value && buildingInfo.getStatus() == EmDrawSampleStatus.normal.getValue()) {
                    buildingInfo.setStatus(EmDrawSampleStatus.ChangeData.getValue());
                }
                buildingInfo.setUploadStatus(EmUploadStatus.Upload.value);
                buildingsDao.update(buildingInfo);
                detailDao.updateVillageName(buildingInfo.getUnitGuid(), villageName);
            }

            // Locks the form and switches to the household view; refreshFloorList loads the stored
            // households without creating any.
            binding.buildingNumInput.setEnabled(false);
            binding.checkBox.setEnabled(false);
            binding.groundNumInput.setEnabled(false);
            binding.addLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.app_text_tip_color));

            binding.baseMentNumInput.setEnabled(false);
            binding.floorPeNumInput.setEnabled(false);
            binding.unitNumInput.setEnabled(false);


            binding.viewLayout.setVisibility(View.VISIBLE);
            binding.scrollView.setVisibility(View.GONE);
            binding.saveButton.setText("住户信息");
            binding.editButton.setVisibility(View.GONE);
            refreshFloorList();

        }
    }

    /**
     * Rebuilds floorData from the database: ground floors from upNum down to 1, then basements -1
     * to -downNum, each sorted by number in descending order. For example, upNum 3 and downNum 1
     * give groups 3, 2, 1 and -1. Posting message 0 reuses the same view switch as after
     * generation.
     */
    private void refreshFloorList() {

        floorData.clear();
        headerTitles.clear();
        // 地面楼层数
        int total = buildingInfo.getUpNum();

        // 地下楼层数
        int baseMent = buildingInfo.getDownNum();
        // 从数据库读取各楼层住户，并按编号降序排列
        for (int i = total; i > 0; i--) {
            List<BuildingsDetailInfo> floorHouseholdList = detailDao.findByUnitFloor(buildingInfo.getUnitGuid(), String.valueOf(i));
            Collections.sort(floorHouseholdList, (itemA, itemB) -> compareUpNoDesc(itemA, itemB));
            headerTitles.add("地面第" + String.valueOf(i) + "层信息");
            floorData.add(floorHouseholdList);
        }
        for (int j = 1; j <= baseMent; j++) {
            List<BuildingsDetailInfo> floorHouseholdList = detailDao.findByUnitFloor(buildingInfo.getUnitGuid(), String.valueOf(-j));
            Collections.sort(floorHouseholdList, (itemA, itemB) -> compareDownNoDesc(itemA, itemB));
            headerTitles.add("地下室-" + j + "层信息");
            floorData.add(floorHouseholdList);
        }
        // The list adapter receives the ground floor count before the views refresh.
        detailAdapter.setCurrentFloor(total);
        // 通知主线程刷新界面
        handler.sendEmptyMessage(0);
    }

    /**
     * Saves the validated building with its user and project, then generates households on a
     * worker thread. isNewBuilding turns false at once, before generation finishes, so a later
     * save takes the non-editing path.
     */
    private void startCreatingBuildings() {
        // 写入用户和项目并保存楼栋信息
        buildingInfo.setUserGuid(AppPrefs.getUserGuid(this));
        buildingInfo.setProjectId(projectId);
        buildingsDao.update(buildingInfo);
        // 获取楼层信息
        totalFloors = buildingInfo.getFloorNum();
        remainingFloors = totalFloors;
        loadingDialog.show(); // 显示加载对话框

        new Thread() {
            @Override
            public void run() {
                // 生成住户信息
                generateHouseholds();
            }
        }.start();
        isNewBuilding = false;
        binding.saveButton.setText("住户信息");
    }

    /**
     * Adds one household to a floor. Its number is one above what getFirstHouseholdNo returns for
     * that unit and floor: a return value of 4 gives household 5. Location and region fields are
     * copied from the given household. The row is saved, read back by GUID and placed at index 0,
     * matching the descending order of the floor lists.
     */
    final void copyHouseholdToFloor(BuildingsDetailInfo existingHousehold, int index) {
        int firstHouseholdNo = detailDao.getFirstHouseholdNo(existingHousehold.getUnitGuid(), existingHousehold.getFloorNo());
        int existingHouseholdNo = detailDao.getFirstHouseholdNo(existingHousehold.getUnitGuid(), existingHousehold.getFloorNo());
        // 创建新的住户信息
        BuildingsDetailInfo newInfo = new BuildingsDetailInfo();
        newInfo.setAddress(existingHousehold.getAddress());
        newInfo.setBuildingsNo(existingHousehold.getBuildingsNo());
        newInfo.setFloorNo(existingHousehold.getFloorNo());
        int maxHousehold = firstHouseholdNo + 1;
        newInfo.setHouseholdNo(existingHouseholdNo + 1);
        newInfo.setNo(maxHousehold);
        newInfo.setIsEmpty(0);
        newInfo.setLatitude(existingHousehold.getLatitude());
        newInfo.setHouseholdGuid(UUID.randomUUID().toString());
        newInfo.setVillageName(existingHousehold.getVillageName());
        newInfo.setLongitude(existingHousehold.getLongitude());
        newInfo.setUnitGuid(existingHousehold.getUnitGuid());
        newInfo.setCurrentUnit(existingHousehold.getCurrentUnit());
        newInfo.setUserGuid(existingHousehold.getUserGuid());
        newInfo.setAddDate(DateTimeUtils.currentDateTime());
        newInfo.setProjectId(projectId);
        newInfo.setUploadStatus(EmUploadStatus.Upload.value);
        newInfo.setIMEI(DeviceUtils.getDeviceId(this));
        newInfo.setProvinceName(existingHousehold.getProvinceName());
        newInfo.setProvinceId(existingHousehold.getProvinceId());
        newInfo.setMunicipalityName(existingHousehold.getMunicipalityName());
        newInfo.setMunicipalityId(existingHousehold.getMunicipalityId());
        newInfo.setDistrictName(existingHousehold.getDistrictName());
        newInfo.setDistrictId(existingHousehold.getDistrictId());
        newInfo.setTownId(existingHousehold.getTownId());
        newInfo.setTownName(existingHousehold.getTownName());
        newInfo.setCommunityId(existingHousehold.getCommunityId());
        newInfo.setCommunityName(existingHousehold.getCommunityName());
        newInfo.setCityName(existingHousehold.getCityName());
        newInfo.setCityId(existingHousehold.getCityId());
        detailDao.saveDetail(newInfo);
        //从数据库重新获取一遍数据，保证数据的id被自动生成，避免NULL问题
        BuildingsDetailInfo bean = detailDao.findFirstByHousehold(newInfo.getHouseholdGuid());
        if (bean != null) {
            ((List<BuildingsDetailInfo>) floorData.get(index)).add(0, bean);
        }

    }

    /**
     * Used when a floor has no households. It creates number 1 with the building's location, an
     * address made of the building address plus the unit address (a null unit address counts as
     * empty) and region fields from communityInfo. The row is then saved and read back like in
     * copyHouseholdToFloor; firstFloor is the floor label from DragCallback.
     */
    final void createFirstHousehold(int index, String firstFloor) {
        // 创建第一个住户
        BuildingsDetailInfo firstHousehold = new BuildingsDetailInfo();
        String address = buildingInfo.getUnitAddress();
        firstHousehold.setAddress(buildingInfo.getAddress() + (address == null ? "" : address));
        firstHousehold.setBuildingsNo(buildingInfo.getBuildingsNo());
        firstHousehold.setFloorNo(String.valueOf(firstFloor));
        firstHousehold.setHouseholdNo(1);
        firstHousehold.setNo(1);
        firstHousehold.setIsEmpty(0);
        firstHousehold.setLatitude(buildingInfo.getLatitude());
        firstHousehold.setHouseholdGuid(UUID.randomUUID().toString());
        firstHousehold.setVillageName(buildingInfo.getVillageName());
        firstHousehold.setLongitude(buildingInfo.getLongitude());
        firstHousehold.setUnitGuid(buildingInfo.getUnitGuid());
        firstHousehold.setCurrentUnit(buildingInfo.getCurrentUnit());
        firstHousehold.setUserGuid(buildingInfo.getUserGuid());
        firstHousehold.setAddDate(DateTimeUtils.currentDateTime());
        firstHousehold.setProjectId(projectId);
        firstHousehold.setUploadStatus(EmUploadStatus.Upload.value);
        firstHousehold.setCityName(buildingInfo.getCityName());
        firstHousehold.setIMEI(DeviceUtils.getDeviceId(this));
        firstHousehold.setProvinceName(communityInfo.getProvinceName());
        firstHousehold.setProvinceId(communityInfo.getProvinceId());
        firstHousehold.setMunicipalityName(communityInfo.getMunicipalityName());
        firstHousehold.setMunicipalityId(communityInfo.getMunicipalityId());
        firstHousehold.setDistrictName(communityInfo.getDistrictName());
        firstHousehold.setDistrictId(communityInfo.getDistrictId());
        firstHousehold.setTownId(communityInfo.getTownId());
        firstHousehold.setTownName(communityInfo.getTownName());
        firstHousehold.setCommunityId(communityInfo.getCommunityId());
        firstHousehold.setCommunityName(communityInfo.getCommunityName());
        firstHousehold.setCityId(buildingInfo.getCityId());
        detailDao.saveDetail(firstHousehold);
        //从数据库重新获取一遍数据，保证数据的id被自动生成，避免NULL问题
        BuildingsDetailInfo bean = detailDao.findFirstByHousehold(firstHousehold.getHouseholdGuid());
        if (bean != null) {
            ((List<BuildingsDetailInfo>) floorData.get(index)).add(0, bean);
        }
    }

    // 生成住户信息的方法
    private void generateHouseholds() {
        // Runs on a worker thread. Example with upNum 3, downNum 1, two per floor and the box
        // unchecked: floors 3, 2, 1 and -1 each get numbers 2 and 1, eight rows in all. With the
        // box checked only floor 1 gets rows, although all four groups are still listed.
        floorData.clear();
        headerTitles.clear();
        // 获取地面楼层数
        int baseFloorCount = buildingInfo.getUpNum();
        // 获取地下楼层数
        int basementFloorCount = buildingInfo.getDownNum();
        // 如果数据更新状态不是已上传或者状态不是正常，则将数据更新状态设置为改变数据
        if ((buildingInfo.getUploadStatus() != EmUploadStatus.Upload.value || buildingInfo.getStatus() != EmDrawSampleStatus.normal.getValue()) && buildingInfo.getStatus() != EmDrawSampleStatus.Delete.getValue()) {
            buildingInfo.setStatus(EmDrawSampleStatus.ChangeData.getValue());
        }
        // 更新楼栋信息
        buildingsDao.updateByUnitGuid(buildingInfo);

        int householdsPerFloor = buildingInfo.getFloorPerNum();
        List<BuildingsDetailInfo> buildingsDetailInfos = new ArrayList<>();
        // 生成地面楼层住户信息
        for (int currentFloor = baseFloorCount; currentFloor > 0; currentFloor--) {
            List<BuildingsDetailInfo> buildingsDetailInfoList = new ArrayList<>();
            // With the box checked, higher floors are skipped and the loop breaks after filling
            // floor 1.
            if (!binding.checkBox.isChecked() || currentFloor == 1) {   //复选框选中,只生成第一层
                // Indices run from the per-floor count minus one down to 0, so a count of n
                // produces numbers n down to 1.
                for (int currentHousehold = householdsPerFloor - 1; currentHousehold >= 0; currentHousehold--) {
                    BuildingsDetailInfo householdInfo = createHouseholdInfo(currentFloor, currentHousehold);
                    householdInfo.setProvinceName(communityInfo.getProvinceName());
                    householdInfo.setProvinceId(communityInfo.getProvinceId());
                    householdInfo.setCommunityName(communityInfo.getCommunityName());
                    householdInfo.setMunicipalityName(communityInfo.getMunicipalityName());
                    householdInfo.setMunicipalityId(communityInfo.getMunicipalityId());
                    householdInfo.setDistrictName(communityInfo.getDistrictName());
                    householdInfo.setDistrictId(communityInfo.getDistrictId());
                    householdInfo.setTownId(communityInfo.getTownId());
                    householdInfo.setTownName(communityInfo.getTownName());
                    buildingsDetailInfoList.add(householdInfo);
                }
                buildingsDetailInfos.addAll(buildingsDetailInfoList);
                if (binding.checkBox.isChecked() && currentFloor == 1) {
                    break;
                }
            }

        }
        //批量插入
        detailDao.saveAll(buildingsDetailInfos);

        // 复选框未选中时才生成地下室住户信息
        if (!binding.checkBox.isChecked()) {
            // Basement floors are stored with negative numbers, -1 first, and each floor is saved
            // as its own batch.
            for (int currentFloor = 1; currentFloor <= basementFloorCount; currentFloor++) {
                List<BuildingsDetailInfo> buildingsDetailInfoList = new ArrayList<>();
                for (int currentHousehold = householdsPerFloor - 1; currentHousehold >= 0; currentHousehold--) {
                    BuildingsDetailInfo basementHouseholdInfo = createHouseholdInfo(-currentFloor, currentHousehold);
                    // 补充小区所属行政区信息
                    basementHouseholdInfo.setProvinceName(communityInfo.getProvinceName());
                    basementHouseholdInfo.setProvinceId(communityInfo.getProvinceId());
                    basementHouseholdInfo.setCommunityName(communityInfo.getCommunityName());
                    basementHouseholdInfo.setMunicipalityName(communityInfo.getMunicipalityName());
                    basementHouseholdInfo.setMunicipalityId(communityInfo.getMunicipalityId());
                    basementHouseholdInfo.setDistrictName(communityInfo.getDistrictName());
                    basementHouseholdInfo.setDistrictId(communityInfo.getDistrictId());
                    basementHouseholdInfo.setTownId(communityInfo.getTownId());
                    basementHouseholdInfo.setTownName(communityInfo.getTownName());
                    buildingsDetailInfoList.add(basementHouseholdInfo);
                }
                //批量插入数据库
                detailDao.saveAll(buildingsDetailInfoList);
            }
        }

        // 从数据库重新获取一遍数据，保证数据的id被自动生成，避免NULL问题
        for (int i = baseFloorCount; i > 0; i--) {
            // Reading the rows back gives them their database ids. Descending order puts the
            // highest number at index 0, which is where copyHouseholdToFloor inserts new rows.
            List<BuildingsDetailInfo> floorHouseholds = detailDao.findByUnitFloor(buildingInfo.getUnitGuid(), String.valueOf(i));
            Collections.sort(floorHouseholds, (itemA, itemB) -> compareUpFloorsNo(itemA, itemB));
            headerTitles.add("地面第" + i + "层信息");
            floorData.add(floorHouseholds);
        }

        for (int i = 1; i <= basementFloorCount; i++) {
            List<BuildingsDetailInfo> floorHouseholds = detailDao.findByUnitFloor(buildingInfo.getUnitGuid(), String.valueOf(-i));
            Collections.sort(floorHouseholds, (itemA, itemB) -> compareDownFloorsNo(itemA, itemB));
            headerTitles.add("地下室-" + i + "层信息");
            floorData.add(floorHouseholds);
        }

        detailAdapter.setCurrentFloor(baseFloorCount);
        handler.sendEmptyMessage(0);
    }

    /**
     * 创建住户信息
     *
     * @param floorNumber    楼层编号
     * @param householdIndex 户号减一
     * @return 住户信息对象
     */
    private BuildingsDetailInfo createHouseholdInfo(int floorNumber,
                                                    int householdIndex) {
        // The address follows the same rule as in saveBuildingInfo: building plus unit address
        // when both are set, the building address alone when only it is set, otherwise the unit
        // address as stored.
        BuildingsDetailInfo householdInfo = new BuildingsDetailInfo();
        String address = buildingInfo.getUnitAddress();
        String buildingAddress = buildingInfo.getAddress();
        if (!TextUtils.isEmpty(buildingInfo.getUnitAddress()) && !TextUtils.isEmpty(buildingInfo.getAddress())) {
            address = buildingAddress + address;
        } else if (!TextUtils.isEmpty(buildingAddress)) {
            if (TextUtils.isEmpty(address)) {
                address = buildingAddress;
            } else {
                address = "";
            }
        }

        householdInfo.setAddress(address);
        householdInfo.setBuildingsNo(buildingInfo.getBuildingsNo());
        householdInfo.setFloorNo(String.valueOf(floorNumber));
        // Index 0 becomes household 1, and the household number and the sort number start out
        // equal.
        householdInfo.setHouseholdNo(householdIndex + 1);
        householdInfo.setNo(householdIndex + 1);
        householdInfo.setIsEmpty(0);
        householdInfo.setLatitude(buildingInfo.getLatitude());
        householdInfo.setHouseholdGuid(UUID.randomUUID().toString());
        householdInfo.setVillageName(buildingInfo.getVillageName());
        householdInfo.setLongitude(buildingInfo.getLongitude());
        householdInfo.setUnitGuid(buildingInfo.getUnitGuid());
        householdInfo.setCurrentUnit(buildingInfo.getCurrentUnit());
        householdInfo.setCommunityId(buildingInfo.getCommunityId());
        // The user GUID is read from preferences for each household here, while the
        // single-household paths copy it from the building or from another household.
        householdInfo.setUserGuid(AppPrefs.getUserGuid(this));
        householdInfo.setProjectId(projectId);
        householdInfo.setAddDate(DateTimeUtils.currentDateTime());
        householdInfo.setUploadStatus(EmUploadStatus.Upload.value);
        householdInfo.setCityName(buildingInfo.getCityName());
        householdInfo.setCityId(buildingInfo.getCityId());
        householdInfo.setIMEI(DeviceUtils.getDeviceId(this));
        return householdInfo;
    }


    // -------------------- 百度地图定位回调 --------------------
    public class LocationReceiver extends BDAbstractLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // The resolved address is kept on the in-memory buildingInfo; an empty result leaves
            // the previous draw address in place.
            String addrStr = location.getAddress().address;
            if (!TextUtils.isEmpty(addrStr)) {
                buildingInfo.setDrawAddress(addrStr);
            }
            // 取得一次定位结果后停止定位
            if (locationClient != null) {
                locationClient.stop();
            }
        }

    }

    /**
     * 初始化百度地图定位参数
     */
    private void initLocationOption() {
        // High-accuracy mode with GPS, bd09ll coordinates and address lookup; the address is what
        // LocationReceiver reads.
        LocationClientOption locOption = new LocationClientOption();
        locOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//高精度定位模式
        locOption.setCoorType("bd09ll");//返回百度经纬度坐标
        locOption.setIsNeedAddress(true);//返回地址信息
        locOption.setOpenGps(true);//使用GPS
        locOption.setLocationNotify(true);
        locOption.setIgnoreKillProcess(false);
        locOption.setEnableSimulateGps(false);
        locationClient.setLocOption(locOption);
    }


    // 将选中住户的类型设为 2
    private void onMarkSelectedType2(View v) {
        // An empty selection only shows a toast. Otherwise each selected household gets value 2,
        // every adapter leaves select mode and the selection is cleared, with the same exit steps
        // as the delete listener.
        if (selectedBeans.size() <= 0) {
            ToastUtils.showToast(context, "请选择住户");
        } else {
            for (DragBean bean : (List<DragBean>) selectedBeans) {
                setHouseholdEmptyType(bean.getBuildingsDetailInfo(), 2);
            }

            binding.choiceButton.setText("编辑");
            binding.deleteButton.setVisibility(View.GONE);
            binding.emptyButton.setVisibility(View.GONE);
            binding.noEmptyButton.setVisibility(View.GONE);
            binding.noButton.setVisibility(View.GONE);
            binding.trackButton.setVisibility(View.GONE);
            for (Object adapter : adapterMap.values()) {
                ((DragAdapter) adapter).setSelectMode(false);
                ((DragAdapter) adapter).notifyDataSetChanged();
            }
            selectedBeans.clear();
        }
    }

    // 切换到第一个页签
    private void onFirstTabClick(View v) {
        binding.listText.setBackgroundResource(R.color.bright_red);
        binding.listText.setTextColor(getResources().getColor(R.color.white));

        binding.buildingText.setBackgroundResource(R.color.white);
        binding.buildingText.setTextColor(getResources().getColor(R.color.black));
        // The layouts are switched only when the tab actually changes; the household list is
        // refreshed on the way back to it.
        if (!isFirstTab) {
            binding.listLayout.setVisibility(View.VISIBLE);
            binding.buildingViewLayout.setVisibility(View.GONE);
            binding.exLayout.setVisibility(View.GONE);
            detailAdapter.notifyDataSetChanged();
        }
        isFirstTab = true;
    }

    // 切换到第二个页签
    private void onSecondTabClick(View v) {
        binding.buildingText.setBackgroundResource(R.color.bright_red);
        binding.buildingText.setTextColor(getResources().getColor(R.color.white));

        binding.listText.setBackgroundResource(R.color.white);
        binding.listText.setTextColor(getResources().getColor(R.color.black));
        // Shows the building view only when coming from the list tab.
        if (isFirstTab) {
            binding.listLayout.setVisibility(View.GONE);
            binding.buildingViewLayout.setVisibility(View.VISIBLE);
            binding.exLayout.setVisibility(View.VISIBLE);
        }
        isFirstTab = false;
    }


    /**
     * 编辑（右上角编辑按钮）被点击
     */
    private void onEditToggleClick(View v) {

        toggleEditMode();
    }

    /**
     * 删除（编辑状态）
     */
    private void onDeleteSelectedClick(View v) {
        // The message names up to five selections and appends 等 when there are more. For example,
        // seven selections show five "[floor层no号]" entries separated by commas, then 等, then 7.
        if (selectedBeans.size() <= 0) {
            ToastUtils.showToast(context, "请选择住户");
        } else {
            int total = selectedBeans.size();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < Math.min(selectedBeans.size(), 5); i++) {
                BuildingsDetailInfo bean = ((DragBean) selectedBeans.get(i)).getBuildingsDetailInfo();
                sb.append("[");
                sb.append(bean.getFloorNo());
                sb.append("层");
                sb.append(bean.getHouseholdNo());
                sb.append("号]");
                if (i != Math.min(selectedBeans.size(), 5) - 1) {
                    sb.append(",");
                }
            }
            if (selectedBeans.size() > 5) {
                sb.append("等");
            }

            AlertDialog.Builder dialog = createAlertDialogBuilder(context, "提示", "是否删除选中的" + sb + total + "户住户");
            dialog.setCancelable(true);
            dialog.setNegativeButton("取消", null);
            dialog.setPositiveButton("确定", new DeleteSelectedListener(this));
            dialog.create().show();
        }
    }

    // 将选中住户的类型设为 1
    private void onMarkSelectedType1(View v) {
        // Same flow as onMarkSelectedType2, writing value 1.
        if (selectedBeans.size() <= 0) {
            ToastUtils.showToast(context, "请选择住户");
        } else {
            for (DragBean bean : (List<DragBean>) selectedBeans) {
                setHouseholdEmptyType(bean.getBuildingsDetailInfo(), 1);
            }
            binding.choiceButton.setText("编辑");
            binding.deleteButton.setVisibility(View.GONE);
            binding.emptyButton.setVisibility(View.GONE);
            binding.noEmptyButton.setVisibility(View.GONE);
            binding.noButton.setVisibility(View.GONE);
            binding.trackButton.setVisibility(View.GONE);
            for (Object adapter : adapterMap.values()) {
                ((DragAdapter) adapter).setSelectMode(false);
                ((DragAdapter) adapter).notifyDataSetChanged();
            }
            selectedBeans.clear();
        }
    }

    // 将选中住户的类型设为 0
    private void onMarkSelectedType0(View v) {
        // Same flow as onMarkSelectedType2, writing value 0.
        if (selectedBeans.size() <= 0) {
            ToastUtils.showToast(context, "请选择住户");
        } else {
            for (DragBean bean : (List<DragBean>) selectedBeans) {
                setHouseholdEmptyType(bean.getBuildingsDetailInfo(), 0);
            }
            binding.choiceButton.setText("编辑");
            binding.deleteButton.setVisibility(View.GONE);
            binding.emptyButton.setVisibility(View.GONE);
            binding.noEmptyButton.setVisibility(View.GONE);
            binding.noButton.setVisibility(View.GONE);
            binding.trackButton.setVisibility(View.GONE);
            for (Object adapter : adapterMap.values()) {
                ((DragAdapter) adapter).setSelectMode(false);
                ((DragAdapter) adapter).notifyDataSetChanged();
            }
            selectedBeans.clear();
        }
    }

    /**
     * 将选中住户的类型设为 3
     **/
    private void onMarkSelectedType3(View v) {
        // Same flow as onMarkSelectedType2, writing value 3.
        if (selectedBeans.size() <= 0) {
            ToastUtils.showToast(context, "请选择住户");
        } else {
            for (DragBean bean : (List<DragBean>) selectedBeans) {
                setHouseholdEmptyType(bean.getBuildingsDetailInfo(), 3);
            }
            binding.choiceButton.setText("编辑");
            binding.deleteButton.setVisibility(View.GONE);
            binding.emptyButton.setVisibility(View.GONE);
            binding.noEmptyButton.setVisibility(View.GONE);
            binding.noButton.setVisibility(View.GONE);
            binding.trackButton.setVisibility(View.GONE);
            for (Object adapter : adapterMap.values()) {
                ((DragAdapter) adapter).setSelectMode(false);
                ((DragAdapter) adapter).notifyDataSetChanged();
            }
            selectedBeans.clear();
        }
    }

    // 添加户后的回调，刷新当前楼层
    private void refreshFloorAdapter(int position) {
        // Only notifies when the map has more entries than position; floors not yet bound have no
        // adapter, and onBindFloor builds them from the current list anyway.
        if (adapterMap.size() > position) {
            ((DragAdapter) adapterMap.get(position)).notifyDataSetChanged();
        }
    }


    /**
     * Cancel on the confirmation unchecks the box; that calls onAutoFloorChecked again, which does
     * nothing for an unchecked box.
     */
    private void uncheckAutoFloor(DialogInterface dialog, int which) {
        binding.checkBox.setChecked(false);
    }

    // 勾选"只生成第一层"时确认
    private void onAutoFloorChecked(CompoundButton buttonView, boolean isChecked) {
        // Only checking the box asks for confirmation; the positive button has no handler, so the
        // box simply stays checked until generateHouseholds reads it.
        if (isChecked) {
            AlertDialog.Builder dialog = createAlertDialogBuilder(ExcelBuildingsActivity.this, "提示", "确认只生成第一层的住户吗");
            dialog.setPositiveButton("确定", null);
            dialog.setNegativeButton("取消", (dialog2, which) -> uncheckAutoFloor(dialog2, which));
            dialog.create().show();
        }
    }


    // 按编号降序排列地面楼层住户（刷新列表时使用）
    private static int compareUpNoDesc(BuildingsDetailInfo itemA, BuildingsDetailInfo itemB) {
        // The arguments are reversed so that larger numbers sort first: 1, 3, 2 becomes 3, 2, 1.
        return Integer.compare(itemB.getNo(), itemA.getNo());
    }

    // 按编号降序排列地下楼层住户（刷新列表时使用）
    private static int compareDownNoDesc(BuildingsDetailInfo itemA, BuildingsDetailInfo itemB) {
        // Same descending order as compareUpNoDesc.
        return Integer.compare(itemB.getNo(), itemA.getNo());
    }

    // 用于比较地上楼层住户排序方式的方法
    private static int compareUpFloorsNo(BuildingsDetailInfo itemA, BuildingsDetailInfo itemB) {
        // Same descending order; used after households are generated.
        return Integer.compare(itemB.getNo(), itemA.getNo());
    }

    // 用于比较地下楼层住户排序方式的方法
    private static int compareDownFloorsNo(BuildingsDetailInfo itemA, BuildingsDetailInfo itemB) {
        // Same descending order, for basement floors after generation.
        return Integer.compare(itemB.getNo(), itemA.getNo());
    }

    private void openMapActivity(View v) {
        // Passes the community id, and the name only when communityInfo was found, then finishes
        // so this screen is not kept.
        Intent intent = new Intent();
        intent.setClass(context, MapDrawActivity.class);
        intent.putExtra("communityId", buildingInfo.getCommunityId());
        if (communityInfo != null) {
            intent.putExtra("communityName", communityInfo.getCommunityName());
        }

        startActivity(intent);
        finish();
    }

    @Override
    protected void onStop() {
        // Locating stops whenever the screen leaves view, in addition to the stop after the first
        // result.
        locationClient.stop();
        super.onStop();
    }

    /**
     * Continue on the digits-only warning runs the normal save.
     */
    private void onConfirmContinueSave(DialogInterface dialogInterface, int i) {
        saveBuildingInfo();
    }

    @Override
    public void onBindFloor(List bean, MaxHeightRecyclerView recyclerView, int groupPosition, TextView textView) {
        // The label comes from the first household's floor. An empty floor derives it from the
        // group position: with upNum 5, positions 0 to 4 give 5 down to 1, position 5 gives 5-5=0,
        // which is not positive, so 5-5-1 = -1, and position 6 gives -2.
        String floorNo;
        if (!bean.isEmpty()) {
            floorNo = ((BuildingsDetailInfo) bean.get(0)).getFloorNo();
        } else {
            if ((buildingInfo.getUpNum() - groupPosition) > 0) {
                floorNo = String.valueOf(buildingInfo.getUpNum() - groupPosition);
            } else {
                floorNo = String.valueOf(buildingInfo.getUpNum() - groupPosition - 1);
            }
        }
        textView.setText(floorNo + "层");
        recyclerView.setLayoutManager(new GridLayoutManager(this, columnCount));
        // Each floor's DragAdapter is created once, cached in adapterMap and reused when the group
        // is rebound; its DragCallback carries the floor label and position for add and select
        // events.
        if (adapterMap.get(groupPosition) == null) {
            DragAdapter dragAdapter = new DragAdapter(this, (List) floorData.get(groupPosition), groupPosition);
            dragAdapter.setListener(new DragCallback(this, floorNo, groupPosition));
            recyclerView.setAdapter(dragAdapter);

            // 其他楼层处于选择模式时，新建的适配器也进入选择模式
            for (Object dragAdapter2 : adapterMap.values()) {
                if (((DragAdapter) dragAdapter2).isSelectMode()) {
                    dragAdapter.setSelectMode(true);
                    break;
                }
            }
            adapterMap.put(groupPosition, dragAdapter);
        } else {
            recyclerView.setAdapter((RecyclerView.Adapter) adapterMap.get(groupPosition));
        }
    }
    /**
     离开页面前的确认提示
     */
    private void showExitConfirm() {
        // Confirming only finishes the activity; nothing on the form is saved.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("您确认要离开吗？");
        builder.setTitle("提示");
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确认离开", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                finish();
            }
        });
        builder.show();
    }

    /**
     * 更改楼栋住户的类型
     *
     * @param info 楼栋住户数据对象
     * @param type 写入 isEmpty 的住户类型值
     */
    private void setHouseholdEmptyType(BuildingsDetailInfo info, int type) {
        // 将住户信息中的isEmpty属性设为对应的住户类型值
        info.setIsEmpty(type);

        // 非"待上传且正常"、且未删除的住户，状态改为已更改
        if ((info.getUploadStatus() != EmUploadStatus.Upload.value || info.getStatus() != EmDrawSampleStatus.normal.getValue()) && info.getStatus() != EmDrawSampleStatus.Delete.getValue()) {
            info.setStatus(EmDrawSampleStatus.ChangeData.getValue());
        }

        // 将住户信息的上传状态设为 Upload
        info.setUploadStatus(EmUploadStatus.Upload.value);

        // 更新住户信息到数据库
        detailDao.updateDetail(info);
    }

    /**
     * 删除选中的住户（仅处理编号最大的住户）
     **/
    final void deleteDraggedBean(DragBean bean) {
        // Only isFirst beans are acted on, and DeleteSelectedListener has already refused the
        // batch if any bean is not. The row is passed to MapSyncUtils.syncBuildingDetail and
        // removed from its floor list. The adapter's selection-state list then drops one entry so
        // its length keeps matching the floor list, mirroring the insert at index 0 when adding.
        if (bean.isFirst()) {
            MapSyncUtils.syncBuildingDetail(detailDao, bean.getBuildingsDetailInfo());
            ((List<BuildingsDetailInfo>) floorData.get(bean.getGroupPosition())).remove(bean.getBuildingsDetailInfo());

            if (adapterMap.get(bean.getGroupPosition()) != null) {
                List<Integer> isSelected = ((DragAdapter) adapterMap.get(bean.getGroupPosition())).getSelectedStates();
                isSelected.remove(isSelected.size() - 1);
            }
        }
    }

    /**
     * Shows the stored building in a locked form; editing has to be unlocked through the edit
     * dialog.
     */
    private void fillFormFromBuilding() {
        binding.addLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.app_text_tip_color));
        binding.buildingNumInput.setEnabled(false);
        binding.checkBox.setEnabled(false);
        binding.groundNumInput.setEnabled(false);

        binding.baseMentNumInput.setEnabled(false);
        binding.floorPeNumInput.setEnabled(false);
        binding.unitNumInput.setEnabled(false);
        binding.buildingNumInput.setText(buildingInfo.getBuildingsNo());        //栋号
        binding.buildingAddrInput.setText(buildingInfo.getUnitAddress());  //楼栋地址
        binding.buildRemarkInput.setText(buildingInfo.getRemark() == null ? "" : buildingInfo.getRemark());
        binding.groundNumInput.setText(String.valueOf(buildingInfo.getUpNum())); //地上层数
        binding.baseMentNumInput.setText(String.valueOf(buildingInfo.getDownNum())); //地下层数
        binding.floorPeNumInput.setText(String.valueOf(buildingInfo.getFloorPerNum()));    //每层住户数
        binding.unitNumInput.setText(String.valueOf(buildingInfo.getCurrentUnit())); //单元
        long householdCount = detailDao.countByUnit(buildingInfo.getUnitGuid());

        if (buildingInfo.getCurrentUnit() == 0) {
            binding.currentUnitLayout.setVisibility(View.GONE);
        } else {
            binding.currentUnitLayout.setVisibility(View.VISIBLE);
        }
        // With no stored households the first-floor-only box is pre-checked, except for a single
        // ground floor with no basement (upNum 1, downNum 0), where both settings would produce
        // the same rows.
        if (householdCount == 0) {
            if ((buildingInfo.getUpNum() != 1 || buildingInfo.getDownNum() != 0)) {
                binding.checkBox.setChecked(true);
            }
        }

    }

    /**
     * 切换编辑模式
     */
    private void toggleEditMode() {
        // The button label serves as the mode flag: 编辑 means not selecting. Entering resets each
        // adapter's selection and turns select mode on; leaving turns it off and clears
        // selectedBeans. Adapters created later copy select mode in onBindFloor.
        if (binding.choiceButton.getText().equals("编辑")) {
            binding.choiceButton.setText("取消");
            binding.deleteButton.setVisibility(View.VISIBLE);
            binding.emptyButton.setVisibility(View.VISIBLE);
            binding.noEmptyButton.setVisibility(View.VISIBLE);
            binding.noButton.setVisibility(View.VISIBLE);
            binding.trackButton.setVisibility(View.VISIBLE);
            for (Object adapter : adapterMap.values()) {
                ((DragAdapter) adapter).resetSelection();
                ((DragAdapter) adapter).setSelectMode(true);
                ((DragAdapter) adapter).notifyDataSetChanged();
            }
        } else {
            binding.choiceButton.setText("编辑");
            binding.deleteButton.setVisibility(View.GONE);
            binding.emptyButton.setVisibility(View.GONE);
            binding.noEmptyButton.setVisibility(View.GONE);
            binding.noButton.setVisibility(View.GONE);
            binding.trackButton.setVisibility(View.GONE);

            for (Object adapter : adapterMap.values()) {
                ((DragAdapter) adapter).setSelectMode(false);
                ((DragAdapter) adapter).notifyDataSetChanged();
            }
            selectedBeans.clear();
        }
    }


}
