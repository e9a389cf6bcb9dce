/*
 * Lets a user edit one community on a Baidu map. The user can draw or redraw its boundary freehand
 * or as tapped polygon points, cut it with split lines drawn freehand or as tapped polylines,
 * place numbered division markers, add, drag and delete building points, and plan a transit,
 * driving or walking route to it. Mode flags (polygonMode, splitMode, splitting, addingBuilding,
 * isStrokeMode, drawMode) decide what a map tap, marker tap or touch means, so they have to be set
 * and cleared together. Freehand input goes through a SurfaceView over the map: onTouch samples
 * screen points into pointList and paints them on an offscreen bitmap, and finishDrawing turns
 * them into stored coordinates. After a change, reloadOverlays and refreshCommunity rebuild the
 * map and panels from the DAOs. The setup hooks depend on each other: binding comes from
 * initContentView, mapView from initData, baiduMap from initView, and initMapViews uses all three.
 */
package com.norbetec.capi.draw.activity;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.norbetec.capi.R;
import com.norbetec.capi.bean.enumm.EmLogType;
import com.norbetec.capi.bean.enumm.EmUploadStatus;
import com.norbetec.capi.client.activity.BaseActivity;
import com.norbetec.capi.databinding.ActivityMapdrawerBinding;
import com.norbetec.capi.draw.been.BaiduLatLng;
import com.norbetec.capi.draw.been.BuildingsDetailInfo;
import com.norbetec.capi.draw.been.BuildingsInfo;
import com.norbetec.capi.draw.been.CommunityDivision;
import com.norbetec.capi.draw.been.CommunityDivisionCoordinates;
import com.norbetec.capi.draw.been.CommunityInfo;
import com.norbetec.capi.draw.been.enumm.EmDrawSampleStatus;
import com.norbetec.capi.ui.MapLinePopWinView;

import app.util.CommonUtils;
import app.util.DateTimeUtils;
import app.util.DbConfigs;
import app.util.NetworkUtils;
import app.util.ScreenUtils;
import app.util.StatusBarTint;

import app.device.DeviceUtils;
import app.device.ToastUtils;

import route.DrivingRouteOverlay;
import route.TransitRouteOverlay;
import route.WalkingRouteOverlay;

import app.survey.util.MapOverlayUtils;
import app.survey.util.MapSyncUtils;

import app.dao.ErrorLogDao;

import app.dao2.BuildingsDao;
import app.dao2.BuildingsInfoDao;
import app.dao2.CommunityDivisionCoordinatesDao;
import app.dao2.CommunityDivisionDao;
import app.dao2.CommunityDivisionTakeDao;
import app.dao2.CommunityInfoDao;
import app.dao2.LatLngDao;

import prefs.AppPrefs;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.xutils.DbManager;

/**
 * Registers itself as the touch listener of the drawing surface and as the route search listener.
 * The walking, transit and driving callbacks replace the map's marker click listener while a route
 * is shown, and dismissRouteDetail puts the drawing listener back.
 */
public class MapDrawActivity extends BaseActivity implements View.OnTouchListener, OnGetRoutePlanResultListener {
    /**
     * Recreated each time addBuild passes its boundary check, so the point_delete undo only
     * reaches buildings placed since that click. LinkedHashMap keeps them in the order they were
     * added.
     */
    private LinkedHashMap buildingMarkerMap; //点集合键值对
    private Context context;
    private Marker buildingMarker; //点要素覆盖物-建筑信息
    private Marker divisionMarker; //点要素覆盖物-网格信息
    private Marker labelMarker; //标签覆盖物
    private String communityId; //社区id
    private int projectId;
    private CommunityInfo community; //社区实体类
    private boolean addingBuilding = false; //添加建筑标记,用于获取触摸点添加建筑位置
    private boolean splitting = false; //分割标记,用于获取触摸点绘制社区划分
    /**
     * Reset to 0 by the over button and decremented by undo outside stroke mode. endStroke and
     * undoLastStroke compare it with 1 and 3 to decide which tool buttons show.
     */
    private int strokeCount; //手动绘制线条标记
    /**
     * Copied from onCurveChosen's hasBoundary argument, so it is true when a stored boundary
     * existed before a curve redraw. finishCurrentStroke then draws the new boundary in blue with
     * a label marker and clears it; cancelling instead redraws the stored boundary through
     * drawSplitCurves.
     */
    private boolean hasCurve = false; //手动绘制标记
    private Bitmap snapshot, drawBitmap; //线条绘制提供画布
    /**
     * Counts touch events while drawMode is 0 or 2 and touch is enabled. addTouchPoint keeps a
     * point only when the count is odd, so about every second event becomes a coordinate. Nothing
     * in this class resets it, so its parity carries over from one stroke to the next.
     */
    private int touchCount; //画布触摸点计数
    /**
     * Set when drawBitmap has been swapped for an undo snapshot. surfaceChanged consumes it by
     * posting the bitmap and rebinding drawCanvas to the swapped bitmap, so later strokes paint on
     * the restored image.
     */
    private boolean restoreBitmap;
    private float startX, startY, lastX, lastY; //触摸坐标记录: startX,startY-开始滑动;lastX, lastY-滑动过程中连贯计算
    private Canvas drawCanvas; //画布
    private TextureMapView mapView; //地图载体
    private BaiduMap baiduMap; //用于实现地图效果
    private MarkerOptions locationMarkerOptions; //定位点
    private LocationClient locationClient; //定位
    private LatLng myLocation; //当前定位坐标
    private RoutePlanSearch routeSearch; //路线规划服务
    /**
     * Set to true by each route button and cleared by the 20-second handler message. The route
     * callbacks drop any result that arrives while it is false.
     */
    private boolean routeRequested = true;
    /**
     * Holds split or division polylines on the map. reloadOverlays replaces it with the community
     * overlays after the first two, and addRoutePoint keeps one entry per broken split line.
     */
    private List overlayList = new ArrayList(); //画布转化Overlay集合,用于清除重新绘制
    /**
     * Receives the markers returned by MapOverlayUtils.addDivisionMarkers, plus markers placed
     * during the splitting phase. The freehand and broken-line split flows remove all of them from
     * the map before drawing.
     */
    private List buildingMarkers = new ArrayList();
    private BuildingsInfoDao buildingService;
    private LatLngDao coordinatesService;
    private CommunityDivisionDao divisionService;
    private CommunityDivisionTakeDao boundaryService;
    private CommunityDivisionCoordinatesDao coordinateService;
    private CommunityInfoDao communityService;
    private BuildingsDao buildingDetailService;
    private Overlay communityOverlay;
    private ErrorLogDao logger;
    private List bitmapHistory = new ArrayList();//记录历史画板用于撤销操作
    private String userGuid;
    /**
     * Turned off when the stroke history is full. Undo and finishDrawing turn it back on. While it
     * is off, move and up events return at once.
     */
    private boolean touchEnabled = true;
    private boolean polygonMode;//是否进入多边形模式的标志
    private Marker startMarker;//多边形起始点标记
    private Overlay polylineOverlay;//多边形线条图层
    private SurfaceHolder surfaceHolder;
    /**
     * Position the dragged marker had in the database when its drag began. onMarkerDragStart
     * writes it, and the cancel handlers use it to put the marker back.
     */
    private double markerLng;
    private Paint paint;
    private Path drawPath;
    private Overlay locationOverlay;//定位点图层
    private PopupWindow routeMenuPopup; //路线规划设置框
    private LatLng startPoint, endPoint;
    /**
     * 0 while drawing a boundary curve (set by onCurveChosen) and 2 while drawing freehand split
     * lines (set by startLineDrawing). onTouch, addTouchPoint and endStroke branch on it. It
     * starts at 0.
     */
    private int drawMode;//绘图模式标志位
    private PopupWindow routeStepPopup; //路线规划详细信息框
    private MapLinePopWinView routeStepView;
    private BaiduMap.OnMarkerClickListener routeOverlay; //路线规划图层
    private int routeType = 1; // 1-公交路线,2-驾车路线,3-步行路线
    private boolean routeShown = false; //1-重复点击:取消上一次显示的路线规划;2-回退键的判断
    /**
     * True from startLineDrawing until the split flow ends. It switches endStroke, undoLastStroke
     * and finishDrawing from boundary handling to split-line handling, and it stops
     * buildCoordinatesList from closing the ring.
     */
    private boolean isStrokeMode = false;
    private double markerLat;
    /**
     * Map coordinates sampled from the current freehand stroke, converted from screen points
     * through the map projection. It is cleared once the stroke is stored or rejected.
     */
    private final List pointList = new ArrayList();// 录入数据集合
    /**
     * One entry per accepted freehand split line. Each entry is a list of
     * CommunityDivisionCoordinates that share one addDate. startSplitFlow draws them and writes
     * them to the database.
     */
    private final List strokeList = new ArrayList();// 线条录入数据集合
    /**
     * True while tapping points of broken split lines. The splitting flag is a separate, later
     * phase: the user places numbered division markers, and back, detail and navigation actions
     * are blocked.
     */
    private boolean splitMode; //分割图形区域标志
    /**
     * Boundary vertices tapped in polygon mode, in tap order. The over button closes the ring by
     * appending the first point again.
     */
    private List polygonPoints = new ArrayList();//多边形点存储
    /**
     * The line currently being tapped. The same list object is also the last element of
     * splitLines, so points added here appear in splitLines without copying.
     */
    private List splitPoints = new ArrayList();//分割点存储
    /**
     * Set by splitAdd so that the first polyline of a new split line is appended to overlayList
     * instead of replacing the previous line's polyline.
     */
    private boolean splitFirstPoint;
    private Overlay splitLineOverlay;//分割线条图层
    /**
     * Number shown on the next division marker. It is incremented before use, so markers read 1,
     * 2, 3, and resetSplitMode sets it back to 0.
     */
    private int divisionNo;//分割线编号
    private final List splitLines = new ArrayList();
    /**
     * Message 0 is the route search timeout, posted 20 seconds after a route button click. It
     * hides the progress dialog and clears routeRequested so that late results are ignored.
     */
    private final Handler handler = new Handler((msg) -> {
        if (msg.what == 0) {
            dismissProgressDialog();
            routeRequested = false;
        }
        return false;
    });
    private ActivityMapdrawerBinding binding;

    /**
     * Wires the map listeners and the drawing surface, then lays out the tool buttons. They go
     * horizontal when the screen width in pixels exceeds 400dp, otherwise vertical with a 10dp
     * bottom margin. For example, a 1080 px screen at density 3 gives 1200 px for 400dp, so it
     * uses the vertical layout. It dereferences baiduMap, so initView must have run.
     */
    @Override
    public void initMapViews() {
        setMapLoadedListener();
        setMyLocationClickListener();
        setMarkerClickListener();
        setMarkerDragListener();
        setMapClickListener();
        initPaint();
        int width = ScreenUtils.screenWidth();
        int height = ScreenUtils.dpToPx(context, 400.0F);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
        ViewGroup.MarginLayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
        if (width > height) {
            binding.toolsContainer.setOrientation(LinearLayout.HORIZONTAL);
        } else {
            layoutParams.setMargins(0, 0, 0, ScreenUtils.dpToPx(context, 10.0F));
            binding.toolsPanel.setLayoutParams(layoutParams);
            binding.toolsContainer.setOrientation(LinearLayout.VERTICAL);
        }
        binding.mapTypeSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            switchMapType(buttonView, isChecked);
        });
        // Shows the community panel on start unless division markers are being placed.
        refreshCommunity();
    }

    /**
     * Creates the DAOs and loads the community for the intent's communityId and the stored
     * project. It then sets the cut-area button and redraw label from stored data and builds the
     * TextureMapView centred on the community coordinates. Most later handlers read the community
     * and DAO fields set here.
     */
    @Override
    public void initData() {
        ViewGroup.MarginLayoutParams layoutParams = (RelativeLayout.LayoutParams) binding.topBar.getLayoutParams();
        // Pushes the top bar down by the status bar height so it is not drawn under the status
        // bar.
        layoutParams.setMargins(0, StatusBarTint.getStatusBarHeight(currentActivity), 0, 0);
        binding.topBar.setLayoutParams(layoutParams);
        context = this;
        //获取项目PROJECT_ID
        projectId = AppPrefs.getProjectId(this);
        // 获取数据库操作实体
        DbManager.DaoConfig config = DbConfigs.capiConfig();
        buildingService = new BuildingsInfoDao(config, context);
        coordinatesService = new LatLngDao(config, context);
        buildingDetailService = new BuildingsDao(config, context);
        logger = new ErrorLogDao(context);
        divisionService = new CommunityDivisionDao(config, context);
        boundaryService = new CommunityDivisionTakeDao(config, context);
        coordinateService = new CommunityDivisionCoordinatesDao(config, context);
        communityService = new CommunityInfoDao(config, context);
        userGuid = AppPrefs.getUserGuid(context);
        communityId = getIntent().getStringExtra("communityId");
        community = communityService.findByCommunityAndProject(communityId, projectId);
        if (community != null) {
            // The cut-area button is offered only for communities with 2000 or more residents.
            // refreshCommunity and the community marker tap also hide it once a division take
            // record exists.
            if (community.getResidentNum() >= 2000) {
                binding.cutArea.setVisibility(View.VISIBLE);
            } else {
                binding.cutArea.setVisibility(View.GONE);
            }
        }
        //绘制完成后,按钮文字改变
        List coordinates = coordinatesService.findByCommunity(communityId, projectId);
        if (!coordinates.isEmpty()) {
            binding.reDrawText.setText("重绘边界");
        } else {
            binding.reDrawText.setText("绘制边界");
        }
        binding.communityNameText.setText(getIntent().hasExtra("communityName") ? getIntent().getStringExtra("communityName") : community.getCommunityName());
        //实例化地图视图mapView
        LatLng currLoc = new LatLng(community.getLatitude(), community.getLongitude());
        MapStatus mapStatus = new MapStatus.Builder().target(currLoc).build();
        BaiduMapOptions bmOptions = new BaiduMapOptions().mapStatus(mapStatus);
        mapView = new TextureMapView(context, bmOptions);
        binding.mapContainer.addView(mapView);
        // Results come back through the onGet...RouteResult methods below.
        routeSearch = RoutePlanSearch.newInstance();
        routeSearch.setOnGetRoutePlanResultListener(this);
    }

    @Override
    public void initView() {
        // Needs mapView, which initData creates.
        baiduMap = mapView.getMap();
        initBaiduMap();
        locationClient = new LocationClient(context);
        LocationReceiver listener = new LocationReceiver();
        locationClient.registerLocationListener(listener);
        binding.locationBtn.setOnClickListener(this);
        binding.over.setOnClickListener(this);
        binding.linSplitOver.setOnClickListener(this);
        binding.pointDelete.setOnClickListener(this);
        binding.routeDetails.detailsBackBtn.setOnClickListener(this);
        binding.editMsg.setOnClickListener(this);
        binding.llReDraw.setOnClickListener(this);
        binding.addBuild.setOnClickListener(this);
        binding.cutArea.setOnClickListener(this);
        binding.splitDelete.setOnClickListener(this);
        binding.splitOver.setOnClickListener(this);
        binding.splitAdd.setOnClickListener(this);
        binding.linBack.setOnClickListener(this);
        binding.navigation.setOnClickListener(this);
        binding.myCommunity.setOnClickListener(this);
        binding.llDetail.setOnClickListener(this);
        binding.llDelete.setOnClickListener(this);
        binding.rlMsg.setOnClickListener(this);
        mapView.showZoomControls(false);
    }

    @Override
    public void initContentView() {
        ActivityMapdrawerBinding binding = ActivityMapdrawerBinding.inflate(getLayoutInflater());
        this.binding = binding;
        setContentView(binding.getRoot());
        StatusBarTint.of(this).apply();
    }


    /**
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        数据意图
     * @Method: onActivityResult
     * @Description: 意图结果回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // Any child screen may have changed the community, its buildings or its divisions. So
        // whatever the request or result code, the community is reread and every overlay is
        // rebuilt from the database.
        super.onActivityResult(requestCode, resultCode, data);
        refreshCommunity();
        baiduMap.clear();
        reloadOverlays();
    }

    /**
     * @Method: onBackPressed
     * @Description: 按下返回键触发的方法
     */
    @Override
    public void onBackPressed() {
        // Back closes things in layers: first the route detail list, then a displayed route, and
        // only then the screen itself. While division markers are being placed, it shows a warning
        // instead.
        if (binding.routeDetails.detailLayout.getVisibility() == View.VISIBLE) {
            // Hiding the list first makes dismissRouteDetail take its full branch, which removes
            // the step popup and route overlay instead of only hiding the step view.
            binding.routeDetails.detailLayout.setVisibility(View.GONE);
            dismissRouteDetail();
            return;
        }
        //社区分割未完成时不能返回
        if (!splitting) {
            if (routeShown) {
                //如果已添加路线规划,则返回按钮关闭路线规划
                dismissRouteDetail();
                routeShown = false;
            } else {
                //如果未添加路线规划,则返回上一页面
                setResult(2);
                // Result 2 is set before finishing; onDestroy later calls setResult(1) as well.
                MapDrawActivity.this.finish();
                super.onBackPressed();
            }
        } else {
            AlertDialog.Builder alertDialog = createAlertDialogBuilder(context,
                    "提示：", "请先完成社区分割");
            alertDialog.setPositiveButton("确定",
                    (di, w) -> dismissBackWarning(di, w));
            alertDialog.show();
        }
    }

    /**
     * @param view 被点击控件
     * @Method: onClickEvent
     * @Description: 按钮点击事件
     */
    @Override
    public void onClickEvent(View view) {
        // Dispatches panel and toolbar clicks by view id. editMsg, cutArea and addBuild refuse to
        // run until the community has a stored boundary. Detail, division, excel and hand-drawn
        // building actions refuse while division markers are being placed.
        int i = view.getId();
        if (i == R.id.ll_delete) { //删除
            if (buildingMarker != null) {
                // buildingMarker is the building marker tapped last. Its extra info carries the
                // building guid under info_buildingInfo.
                String buildGuid = (String) buildingMarker.getExtraInfo().get("info_buildingInfo");
                List buildingsList = buildingService.listByBuildingGuid(buildGuid);
                String buildingsNo = null;
                // Only the first row's building number appears in the prompt and the log; an empty
                // list leaves it out.
                if (!buildingsList.isEmpty()) {
                    buildingsNo = ((BuildingsInfo) buildingsList.get(0)).getBuildingsNo();
                }
                final androidx.appcompat.app.AlertDialog.Builder alertDialog = new androidx.appcompat.app.AlertDialog.Builder(
                        this);
                alertDialog
                        .setMessage("您确认要删除"
                                + (TextUtils.isEmpty(buildingsNo) ? ""
                                : buildingsNo));
                alertDialog.setTitle("提示");
                alertDialog.setNegativeButton("取消",
                        null);
                // The dialog lambda needs an effectively final value, and a missing number becomes
                // an empty string in the log text.
                String finalBuildingsNo = buildingsNo == null ? "" : buildingsNo;
                alertDialog.setPositiveButton("确认",
                        (di, w) -> deleteBuilding(buildGuid, buildingsList, finalBuildingsNo, di, w));
                alertDialog.show();
            }
        } else if (i == R.id.ll_detail) {
            if (buildingMarker != null) {
                //如果当前处于分割状态,提示需要首先完成分割图形
                if (!splitting) {
                    // The child screen gets the building guid. Its result comes back through
                    // onActivityResult, which rebuilds the map.
                    String bulidingGuid = (String) buildingMarker.getExtraInfo().get("info_buildingInfo");
                    Intent mIntent = new Intent(context,
                            ListBuildingUnitActivity.class);
                    mIntent.putExtra("info", bulidingGuid);
                    MapDrawActivity.this.startActivityForResult(mIntent, 1);
                    hideOverlayViews();
                } else {
                    AlertDialog.Builder alertDialog = createAlertDialogBuilder(context,
                            "提示：", "请先完成社区分割");
                    alertDialog.setPositiveButton("确定",
                            (di, w) -> dismissDetailWarning(di, w));
                    alertDialog.show();
                }
            }
        } else if (i == R.id.rl_msg) {
            if (divisionMarker != null) {
                if (!splitting) {
                    // The division row is found by the guid stored on the marker, and the
                    // community is reloaded from the division's own community id before opening
                    // its screen.
                    String divisionGuid = (String) divisionMarker.getExtraInfo().get("division_guid");
                    CommunityDivision division = divisionService.findByDivisionGuid(divisionGuid);
                    if (division == null) {
                        return;
                    }
                    CommunityInfo communityInfo = communityService.findByCommunityAndProject(division.getCommunityId(), projectId);
                    Intent i2 = new Intent(context, CommunityDivisionActivity.class);
                    i2.putExtra("isDivision", true);
                    i2.putExtra("communityId", communityInfo.getCommunityId());
                    startActivityForResult(i2, 1);
                } else {
                    AlertDialog.Builder alertDialog = createAlertDialogBuilder(context,
                            "提示：", "请先完成社区分割");
                    alertDialog.setPositiveButton("确定",
                            (di, w) -> dismissDivisionWarning(di, w));
                    alertDialog.show();
                }
            }
        } else if (i == R.id.editMsg) {
            List list = coordinatesService.findByCommunity(community.getCommunityId(), projectId);
            if (list.size() <= 0) {
                ToastUtils.showToast(context, "请先完成社区边界绘制");
                return;
            }
            //跳转
            openExcelCommunity();
        } else if (i == R.id.lin_back) { // 返回
            onBackPressed();
        } else if (i == R.id.ll_reDraw) { // 多次绘制
            // Rereads the community first so reDrawBoundary sees fresh panels, then offers curve
            // or polygon drawing.
            refreshCommunity();
            reDrawBoundary();
        } else if (i == R.id.cutArea) { // 分割区域
            List list = coordinatesService.findByCommunity(community.getCommunityId(), projectId);
            if (list.size() <= 0) {
                ToastUtils.showToast(context, "请先完成社区边界绘制");
                return;
            }
            // Curve leads to the freehand split flow (showSplitTips, then startLineDrawing).
            // Broken line leads to tapping split points in onBrokenSplit.
            AlertDialog.Builder alertDialog = createAlertDialogBuilder(context, "提示",
                    "请选择社区分割绘制方式");
            alertDialog.setPositiveButton("曲线",
                    (di, w) -> onCurveSplit(di, w));
            alertDialog.setNegativeButton("折线",
                    (di, w) -> onBrokenSplit(di, w));
            alertDialog.create().show();
        } else if (i == R.id.addBuild) {
            List list = coordinatesService.findByCommunity(community.getCommunityId(), projectId);
            if (list.size() <= 0) {
                ToastUtils.showToast(context, "请先完成社区边界绘制");
                return;
            }
            // A new map for each session, so undo removes only buildings tapped after this click.
            // The community outline is taken off the map while points are added.
            buildingMarkerMap = new LinkedHashMap();
            if (communityOverlay != null) {
                communityOverlay.remove();
            }
            hideOverlayViews();
            onAddBuilding();
        } else if (i == R.id.location_btn) {
            // moveMapTo ignores null, which covers a tap before the first location fix.
            moveMapTo(myLocation);
        } else if (i == R.id.my_community) {
            LatLng commLatLng = new LatLng(community.getLatitude(), community.getLongitude());
            moveMapTo(commLatLng);
        } else if (i == R.id.over) {
            if (polygonMode) { //如果处于多边形绘制模式,根据点拼接成多边形区域
                // Example: taps A, B, C pass the check, A is appended again, and four rows
                // numbered 0 to 3 are saved, with row 3 equal to A. The old boundary rows are
                // deleted first, so only the new ring is stored.
                if (polygonPoints.size() < 3) {
                    showLongToast("至少画三个点");
                    return;
                }
                hideOverlayViews();
                refreshCommunity();
                polygonPoints.add(polygonPoints.get(0));
                // 删除老边界
                coordinatesService.deleteByCommunity(community.getCommunityId(), projectId);
                List polycoords = new ArrayList();
                for (int p = 0; p < polygonPoints.size(); p++) {
                    BaiduLatLng baiduLatLng = new BaiduLatLng();
                    baiduLatLng.setNo(p);
                    baiduLatLng.setLatitude(((LatLng) polygonPoints.get(p)).latitude);
                    baiduLatLng.setLongitude(((LatLng) polygonPoints.get(p)).longitude);
                    baiduLatLng.setCommunityId(community.getCommunityId());
                    baiduLatLng.setUserGuid(userGuid);
                    baiduLatLng.setUploadStatus(EmUploadStatus.Upload.value);
                    baiduLatLng.setProjectId(projectId);
                    baiduLatLng.setAttachId(UUID.randomUUID().toString());
                    baiduLatLng.setAddDate(DateTimeUtils.currentDateTime());
                    polycoords.add(baiduLatLng);
                }
                coordinatesService.saveAll(polycoords);
                baiduMap.clear();
                reloadOverlays();
                polygonPoints.clear();
                polygonMode = false;
            } else if (addingBuilding) {
                addingBuilding = false;
                hideOverlayViews();
                refreshCommunity();
            } else {
                // Freehand finish. Outside stroke mode the path is first closed back to the stroke
                // start and shown; finishDrawing then either asks for confirmation or stores the
                // split lines.
                strokeCount = 0;
                if (!isStrokeMode) {
                    drawPath.lineTo(startX, startY); // 添加直尺闭合线条
                    drawCanvas.drawPath(drawPath, paint);
                    flushCanvas();
                }
                binding.over.setVisibility(View.GONE);
                finishDrawing();
                refreshCommunity();
            }
        } else if (i == R.id.linSplitOver) {
            resetSplitMode();
        } else if (i == R.id.point_delete) {
            if (addingBuilding) {// 添加建筑物模式：移除标记
                // Takes the entry returned by CommonUtils.lastEntry, removes it from the session
                // map, deletes its stored row and removes its marker. The delete button hides when
                // the session has no buildings left.
                if (buildingMarkerMap != null && !buildingMarkerMap.isEmpty()) {
                    Map.Entry lastMapEntry = CommonUtils.lastEntry(buildingMarkerMap);
                    BuildingsInfo buildingsInfo = (BuildingsInfo) lastMapEntry.getKey();
                    buildingMarkerMap.remove(buildingsInfo);
                    buildingService.deleteActiveByBuildingGuid(buildingsInfo
                            .getBulidingGuid());
                    ((Marker) lastMapEntry.getValue()).remove();
                    if (buildingMarkerMap.isEmpty()) {
                        binding.pointDelete.setVisibility(View.GONE);
                    }
                }
            } else if (polygonMode) {
                // Drops the last vertex. If none remain, polygon mode ends and the stored boundary
                // is redrawn. Otherwise the outline is rebuilt from the remaining vertices; with a
                // single vertex left, the old line is removed and no new one is drawn.
                if (!polygonPoints.isEmpty()) {
                    polygonPoints.remove(polygonPoints.size() - 1);
                    if (polygonPoints.isEmpty()) {// 没有剩余点的场合
                        hideOverlayViews();
                        refreshCommunity();
                        baiduMap.clear();
                        reloadOverlays();
                        polygonPoints.clear();
                        polygonMode = false;
                    } else {// 仍有剩余点的场合
                        if (polylineOverlay != null) {
                            polylineOverlay.remove();
                            //如果至少存在两个点,添加对应的折线描述
                            if (polygonPoints.size() > 1) {
                                PolylineOptions polygonOption = new PolylineOptions()
                                        .width(5).color(0xAAFF0000)
                                        .points(polygonPoints);
                                polylineOverlay = baiduMap
                                        .addOverlay(polygonOption);
                            }
                        }
                    }
                }
            } else {
                // 线条绘制场合
                undoLastStroke();
            }
        } else if (i == R.id.details_BackBtn) {
            binding.routeDetails.detailLayout.setVisibility(View.GONE);
        } else if (i == R.id.navigation) {
            // The route ends at the community's stored position and starts at startPoint, which
            // LocationReceiver fills from location fixes.
            endPoint = new LatLng(community.getLatitude(), community.getLongitude());
            showRouteMenu(community.getCommunityName());
        } else if (i == R.id.splitAdd) {
            // A new line can only start once the current one has at least two points. A fresh list
            // is appended to splitLines and becomes splitPoints. splitLineOverlay is cleared so
            // the finished line's polyline stays on the map.
            if (splitPoints.size() < 2) {
                showLongToast("当前线段没有绘制完成");
                return;
            }
            showLongToast("请点击屏幕开始下一段分割线的绘制");
            splitPoints = new ArrayList();
            splitLines.add(splitPoints);
            splitLineOverlay = null;
            splitFirstPoint = true;
        } else if (i == R.id.splitDelete) {
            // Going from two points to one: the line's polyline, which is the last overlayList
            // entry, is removed and the start icon returns at the first point.
            if (splitPoints.size() == 2) {//删除后只剩起始点,则移除当前分割图层,重新标记起始点
                splitPoints.remove(splitPoints.size() - 1);
                BitmapDescriptor icon = BitmapDescriptorFactory
                        .fromAssetWithDpi("Icon_start.png");
                MarkerOptions option = new MarkerOptions()
                        .position((LatLng) splitPoints.get(0)).icon(icon)
                        .zIndex(500);
                startMarker = (Marker) baiduMap.addOverlay(option);
                if (!overlayList.isEmpty()) {
                    ((Overlay) overlayList.get(overlayList.size() - 1))
                            .remove();
                    overlayList.remove(overlayList.size() - 1);
                }
            } else if (splitPoints.size() == 1) {
                //如果只剩一个点,移除当前分割线,回到上一条分割线
                if (startMarker != null) {
                    startMarker.remove();
                    startMarker = null;
                }
                splitPoints.clear();
                splitLines.remove(splitPoints);
                if (splitLines.isEmpty()) {
                    splitMode = false;
                    hideOverlayViews();
                    refreshCommunity();
                    baiduMap.clear();
                    binding.splitToolsLayout.setVisibility(View.GONE);
                    reloadOverlays();
                } else {
                    // Resumes the previous line; its polyline is the last overlay, so the next tap
                    // replaces it.
                    splitPoints = (List) splitLines.get(splitLines.size() - 1);
                    if (!overlayList.isEmpty()) {
                        splitLineOverlay = (Overlay) overlayList.get(overlayList.size() - 1);
                    }
                }
            } else if (splitPoints.size() > 2) {
                // Replaces the line's polyline with one that has one point fewer.
                if (!overlayList.isEmpty()) {
                    ((Overlay) overlayList.get(overlayList.size() - 1)).remove();
                    overlayList.remove(overlayList.size() - 1);
                }
                splitPoints.remove(splitPoints.size() - 1);
                PolylineOptions polygonOption = new PolylineOptions().width(5)
                        .color(0xAAFF0000).points(splitPoints);
                splitLineOverlay = baiduMap.addOverlay(polygonOption);
                overlayList.add(splitLineOverlay);
            }
        } else if (i == R.id.splitOver) {
            // Existing active split coordinates are retired first. Rows whose upload status equals
            // EmUploadStatus.Upload are deleted outright, and the others are kept but marked
            // Delete with upload status Upload. Then each line with at least two points is stored.
            if (!splitLines.isEmpty()) {
                List oldCoordinates = coordinateService.listActiveByCommunityId(communityId);
                if (!oldCoordinates.isEmpty()) {
                    for (int coord = 0; coord < oldCoordinates.size(); coord++) {
                        CommunityDivisionCoordinates coordinates = (CommunityDivisionCoordinates) oldCoordinates.get(coord);
                        if (coordinates.getUploadStatus() == EmUploadStatus.Upload.value) {
                            coordinateService.delete(coordinates);
                        } else {
                            coordinates.setStatus(EmDrawSampleStatus.Delete.getValue());
                            coordinates.setUploadStatus(EmUploadStatus.Upload.value);
                            coordinateService.saveOrUpdate(coordinates);
                        }
                    }
                }
                // Each stored line gets an addDate one second later than the previous one,
                // starting one second after now, so points of one line share a date and lines
                // differ. Example: lines with 3, 1 and 4 points give dates now+1s and now+2s; the
                // one-point line is skipped and uses no second.
                long seStamp = System.currentTimeMillis();
                for (int index = 0; index < splitLines.size(); index++) {
                    List list = (List) splitLines.get(index);
                    if (list.size() < 2) {
                        continue;
                    }
                    seStamp += 1000L;
                    String seTime = DateTimeUtils.formatMillis(seStamp);
                    List coordinatesList = new ArrayList();
                    for (int latIndex = 0; latIndex < list.size(); latIndex++) {
                        LatLng latLng = (LatLng) list.get(latIndex);
                        CommunityDivisionCoordinates coordinates = new CommunityDivisionCoordinates();
                        coordinates.setLongitude(latLng.longitude);
                        coordinates.setLatitude(latLng.latitude);
                        coordinates.setCommunityId(communityId);
                        coordinates.setAddDate(seTime);
                        coordinates.setUploadStatus(EmUploadStatus.Upload.value);
                        coordinates.setUserGuid(userGuid);
                        coordinates.setAttachId(UUID.randomUUID().toString());
                        coordinates.setProjectId(projectId);
                        coordinatesList.add(coordinates);
                    }
                    coordinateService.saveAll(coordinatesList);
                }
            }
            splitLines.clear();
            splitPoints.clear();
            splitMode = false;
            binding.splitToolsLayout.setVisibility(View.GONE);
            // If any active split coordinates exist now, the user moves on to placing numbered
            // markers (splitting) and the back button is blocked. With none, the normal view is
            // restored.
            List newLatLngs = coordinateService.listActiveByCommunityId(communityId);
            if (!newLatLngs.isEmpty()) {
                splitting = true;
                strokeList.clear();
                AlertDialog.Builder switchAlertDialog = new AlertDialog.Builder(context);
                switchAlertDialog.setTitle("提示：");
                switchAlertDialog.setMessage("点击屏幕设置至少一个标记点");
                switchAlertDialog.setCancelable(false);
                switchAlertDialog.setPositiveButton("确定",
                        (di, w) -> onSplitConfirm(di, w));
                switchAlertDialog.show();
            } else {
                refreshCommunity();
                baiduMap.clear();
                reloadOverlays();
            }
        }
    }

    /*
     * 到达指定位置
     */
    private void moveMapTo(LatLng latLng) {
        // A null position is ignored, for example myLocation before the first fix.
        if (latLng == null) {
            return;
        }
        MapStatusUpdate u = MapStatusUpdateFactory
                .newLatLng(latLng);
        baiduMap.animateMapStatus(u);
    }

    /**
     * 百度地图详情
     */
    private void initBaiduMap() {
        // 设置启用指南针图层
        baiduMap.getUiSettings().setCompassEnabled(true);
        // 设置缩放等级
        MapStatusUpdate msUpdate = MapStatusUpdateFactory.zoomTo(18);
        // Starts at zoom level 18. The built-in location dot is off, and LocationReceiver draws
        // its own marker from locationMarkerOptions instead.
        baiduMap.setMapStatus(msUpdate);
        baiduMap.setMyLocationEnabled(false); //不显示小蓝点
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.drawable.icon_geo);
        locationMarkerOptions = new MarkerOptions().icon(bitmap).zIndex(5);
    }

    /**
     * 定位参数设置
     */
    private void initLocationOption() {
        // Uses high accuracy mode when NetworkUtils.getNetworkType returns anything but -1,
        // otherwise device sensors. It asks for bd09ll coordinates and address data.
        LocationClientOption option = new LocationClientOption();
        LocationClientOption.LocationMode mode = LocationClientOption.LocationMode.Device_Sensors;
        option.setLocationMode(NetworkUtils.getNetworkType(context) != -1
                ? LocationClientOption.LocationMode.Hight_Accuracy : mode);
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        locationClient.setLocOption(option);
    }

    /**
     * 重新绘制多边形，删除原先边界
     */
    private void reDrawBoundary() {
        // Acts only while the drawing surface is hidden, so a curve in progress is not
        // interrupted, and not while adding buildings or placing division markers. Whether a
        // stored boundary exists is passed on so a curve redraw can restore it if cancelled.
        List list = coordinatesService.findByCommunity(communityId, projectId);
        if (binding.drawSurface.getVisibility() == View.GONE) {
            if (!addingBuilding && !splitting) {
                if (!list.isEmpty()) {
                    showDrawModeDialog(true);
                } else {
                    showDrawModeDialog(false);
                }
            } else {
                MapDrawActivity.this.showLongToast("请先设置标记");
            }
        }
    }

    /**
     * 定位SDK监听函数
     */
    public class LocationReceiver extends BDAbstractLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Runs for each fix after locationClient.start(). It stores myLocation, removes the
            // previous location marker and adds a new one at the fix. startPoint and the map
            // location data change only when the location type is not 63.
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();

            myLocation = new LatLng(latitude, longitude);
            // radius holds the heading from getDirection; the accuracy passed below comes from
            // getRadius.
            float radius = location.getDirection();
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .direction(radius) // 此处设置开发者获取到的方向信息，顺时针0-360
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            if (locationOverlay != null) {
                if (!locationOverlay.isRemoved()) {
                    locationOverlay.remove();
                    locationOverlay = null;
                }
            }
            if (location.getLocType() != 63) {
                startPoint = new LatLng(location.getLatitude(), location
                        .getLongitude());
                baiduMap.setMyLocationData(locData);
            }
            locationMarkerOptions.position(myLocation);
            locationOverlay = baiduMap.addOverlay(locationMarkerOptions);
        }
    }

    /**
     * 设置定位监听
     */
    private void setMyLocationClickListener() {
        // The listener does nothing except return true.
        baiduMap.setOnMyLocationClickListener(() -> true);
    }

    /**
     * 添加标记点，删除原先标记点
     */
    private void reloadOverlays() {
        // MapOverlayUtils.addCommunityMarkers returns the label marker first, then the boundary
        // polyline, then further overlays. The first two go to labelMarker and polylineOverlay,
        // and the rest become overlayList. Building markers follow, and the division markers end
        // up in buildingMarkers.
        List list = new ArrayList();
        list.add(community);
        // 创建标签覆盖物
        List labelList = MapOverlayUtils.addCommunityMarkers(context,
                baiduMap, list);
        if (!labelList.isEmpty()) {
            labelMarker = (Marker) labelList.get(0);
        }
        // 创建线覆盖物
        if (labelList.size() >= 2) {
            polylineOverlay = (Overlay) labelList.get(1);
        }
        // 创建面覆盖物
        if (labelList.size() >= 3) {
            labelList.remove(0);
            labelList.remove(0);
            overlayList = labelList;
        }
        MapOverlayUtils.addBuildingMarkers(context, baiduMap, list);
        buildingMarkers = MapOverlayUtils.addDivisionMarkers(baiduMap,
                context, community.getCommunityId());
    }

    /**
     * 标记点点击监听处理
     */
    private void setMarkerClickListener() {
        // Marker taps are decided in a fixed order. Polygon and broken-line split modes use the
        // marker's position as the next point, which snaps to existing markers. Building mode does
        // nothing, and the marker phase only warns. Otherwise the extra-info "what" key picks the
        // community, building or division panel.
        baiduMap.setOnMarkerClickListener(marker -> {
            if (polygonMode) {
                addPolygonPoint(marker.getPosition());
            } else if (splitMode) {
                addRoutePoint(marker.getPosition());
            } else if (addingBuilding) {
                return false;
            } else if (splitting) {
                AlertDialog.Builder alertDialog = createAlertDialogBuilder(context, "提示：",
                        "请先完成社区分割");
                alertDialog.setPositiveButton("确定",
                        (di, w) -> dismissDialog(di, w));
                alertDialog.show();
            } else if (marker.getExtraInfo() == null || marker.getExtraInfo().get("what") == null) {
                //空数据并直接返回,不报错
            } else if (marker.getExtraInfo().get("what").equals("communityInfo")) {
                hideOverlayViews();
                binding.communityLayout.setVisibility(View.VISIBLE);
                animatePanels();
                if (communityOverlay != null) {
                    communityOverlay.remove();
                }
                communityOverlay = null;
                // Draws the stored boundary as a polygon only when one exists and updates the
                // redraw label to match.
                List line = coordinatesService.findByCommunity(communityId, projectId);
                if (!line.isEmpty()) {
                    binding.reDrawText.setText("重绘边界");
                    communityOverlay = MapOverlayUtils.addPolygon(line, baiduMap);
                } else {
                    binding.reDrawText.setText("绘制边界");
                }
                // Cut area shows only for 2000 or more residents with no division take record, the
                // same rule as refreshCommunity.
                if (community.getResidentNum() >= 2000) {// 居住人口达到2000时打开社区网格关联
                    if (boundaryService.findByCommunityId(community.getCommunityId()) != null) {
                        binding.cutArea.setVisibility(View.GONE);
                    } else {
                        binding.cutArea.setVisibility(View.VISIBLE);
                    }
                } else {
                    binding.cutArea.setVisibility(View.GONE);
                }
            } else if (marker.getExtraInfo().get("what").equals("buildingInfo")) {
                if (communityOverlay != null) {
                    communityOverlay.remove();
                }
                String buildingGuid = (String) marker.getExtraInfo().get("info_buildingInfo");
                // Looks up unit 0 of the building. A record without a unit guid labels the button
                // edit (编辑), anything else details (详情).
                BuildingsInfo buildingsInfo = buildingService.findByBuildingGuidAndUnit(buildingGuid, 0);
                if (buildingsInfo != null && buildingsInfo.getUnitGuid() == null) {
                    binding.detailText.setText("编辑");
                } else {
                    binding.detailText.setText("详情");
                }
                hideOverlayViews();
                binding.buildingLayout.setVisibility(View.VISIBLE);
                animateBuildingPanel();
                // Remembered for the delete and detail buttons.
                buildingMarker = marker;
            } else if (marker.getExtraInfo().get("what").equals("division")) {
                if (communityOverlay != null) {
                    communityOverlay.remove();
                }
                hideOverlayViews();
                binding.rlMsg.setVisibility(View.VISIBLE);
                animateDivisionPanel();
                divisionMarker = marker;
            }
            return false;
        });
    }

    private void addRoutePoint(LatLng latLng) {
        //如果未添加任何点位,则标记起始点
        if (splitPoints.isEmpty()) {
            BitmapDescriptor icon = BitmapDescriptorFactory
                    .fromAssetWithDpi("Icon_start.png");
            MarkerOptions option = new MarkerOptions().position(latLng)
                    .icon(icon).zIndex(500);
            startMarker = (Marker) baiduMap.addOverlay(option);
        } else {
            //如果已添加至少一个点,则将起始点图标删除
            if (startMarker != null) {
                startMarker.remove();
                startMarker = null;
            }
        }
        splitPoints.add(latLng);
        if (splitPoints.size() > 1) {//如果至少存在两个点,添加对应的折线描述
            if (splitLineOverlay != null) {
                splitLineOverlay.remove();
            }
            // overlayList holds one polyline per line. For later points of a line, the previous
            // entry is dropped before the redrawn line is added. For the first polyline of a line
            // started by splitAdd, splitFirstPoint keeps the previous line's entry. The first line
            // after onBrokenSplit starts with an empty list and needs no removal.
            if (!overlayList.isEmpty()) {
                if (!splitFirstPoint) {
                    overlayList.remove(overlayList.size() - 1);
                }
            }
            splitFirstPoint = false;
            PolylineOptions polygonOption = new PolylineOptions().width(5)
                    .color(0xAAFF0000).points(splitPoints);
            splitLineOverlay = baiduMap.addOverlay(polygonOption);
            overlayList.add(splitLineOverlay);
        }
    }

    /**
     * 设置地图单击监听
     */
    public void setMapClickListener() {
        // Split mode takes precedence over polygon mode. Otherwise addMarkerAt runs, which only
        // acts while adding buildings or placing division markers. A POI tap is treated as a tap
        // at the POI's position.
        baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                if (splitMode) {//根据状态切换点处理方式,分割,多边形,标记
                    addRoutePoint(latLng);
                } else if (polygonMode) {
                    addPolygonPoint(latLng);
                } else {
                    addMarkerAt(latLng);
                }
            }

            @Override
            public void onMapPoiClick(MapPoi mapPoi) {
                if (splitMode) {
                    addRoutePoint(mapPoi.getPosition());
                } else if (polygonMode) {
                    addPolygonPoint(mapPoi.getPosition());
                } else {
                    addMarkerAt(mapPoi.getPosition());
                }
            }
        });
    }

    private void addPolygonPoint(LatLng latLng) {
        //如果未添加任何点位,则标记起始点
        if (polygonPoints.isEmpty()) {
            BitmapDescriptor icon = BitmapDescriptorFactory
                    .fromAssetWithDpi("Icon_start.png");
            MarkerOptions option = new MarkerOptions().position(latLng)
                    .icon(icon).zIndex(500);
            startMarker = (Marker) baiduMap.addOverlay(option);
        } else {
            //如果已添加至少一个点,则将起始点图标删除
            if (startMarker != null) {
                startMarker.remove();
                startMarker = null;
            }
        }
        binding.drawToolsLayout.setVisibility(View.VISIBLE);
        binding.over.setVisibility(View.VISIBLE);
        binding.linSplitOver.setVisibility(View.GONE);
        binding.pointDelete.setVisibility(View.VISIBLE);
        polygonPoints.add(latLng);
        if (polygonPoints.size() > 1) {//如果至少存在两个点,添加对应的折线描述
            if (polylineOverlay != null) {
                polylineOverlay.remove();
            }
            PolylineOptions polygonOption = new PolylineOptions().width(5)
                    .color(0xAAFF0000).points(polygonPoints);
            polylineOverlay = baiduMap.addOverlay(polygonOption);
        }
    }

    // 初始化画布
    private void initPaint() {
        // The stroke paint is 1 px red with round joins and caps. The surface starts hidden, stays
        // on top of the map with a translucent format, and sends its touches to onTouch.
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(Color.RED);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(1);
        Paint paint1 = new Paint();
        paint1.setColor(Color.BLUE);
        paint1.setStrokeWidth(1);
        drawPath = new Path();
        surfaceHolder = binding.drawSurface.getHolder();
        binding.drawSurface.setVisibility(View.GONE);
        binding.drawSurface.setOnTouchListener(this);
        binding.drawSurface.setZOrderOnTop(true);
        binding.drawSurface.getHolder().setFormat(PixelFormat.TRANSLUCENT);
        surfaceHolder.addCallback(new SurfaceHolder.Callback() {

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format,
                                       int width, int height) {
                // An undo swapped drawBitmap for a snapshot; posting it and rebinding drawCanvas
                // makes the restored image visible and the target of later strokes.
                if (restoreBitmap) {
                    flushCanvas();
                    restoreBitmap = false;
                    drawCanvas = new Canvas(drawBitmap);
                }
                // The bitmap is created once at the first surface size, and later size changes do
                // not reallocate it.
                if (drawBitmap == null) {
                    drawBitmap = Bitmap.createBitmap(width, height,
                            Bitmap.Config.ARGB_8888);
                    drawCanvas = new Canvas(drawBitmap);
                }
            }

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
            }

        });
    }

    // 将画布位图输出到界面
    private void flushCanvas() {
        // Copies the whole offscreen drawBitmap onto the surface. Strokes are painted on
        // drawCanvas and only become visible through this call.
        Canvas canvas = surfaceHolder.lockCanvas();
        canvas.drawBitmap(drawBitmap, 0.0F, 0.0F, null);
        surfaceHolder.unlockCanvasAndPost(canvas);
    }

    // 点触摸后处理事件
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Returns true for every event, so the surface consumes touches and the map underneath
        // does not pan while drawing.
        int mx = (int) event.getX();
        int my = (int) event.getY();
        // 判断绘制模式并解发对应绘制方法
        if ((drawMode == 0 || drawMode == 2) && touchEnabled) {//图形绘制或者画笔模式
            touchCount += 1;
            addTouchPoint(mx, my);
        }
        //触摸事件处理
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: // 手指按下
                if (drawMode == 2) {
                    // One snapshot is pushed per accepted down event. With 21 snapshots stored the
                    // next stroke is refused and drawing is disabled until an undo or the finish
                    // button.
                    if (bitmapHistory.size() > 20) {
                        ToastUtils.showToast(context, "线条添加已达上限");
                        touchEnabled = false;
                        if (drawMode == 2) {
                            pointList.clear();
                        }
                        return true;
                    }
                }
                if (drawMode == 0 || drawMode == 2) {
                    startStroke(mx, my);
                }
                if (drawMode == 2) {
                    // The snapshot is taken before the new stroke is painted, so undo or a
                    // rejected dot can restore the canvas to how it was.
                    snapshot = drawBitmap.copy(Bitmap.Config.ARGB_8888, true);
                    bitmapHistory.add(snapshot);
                }
                break;
            case MotionEvent.ACTION_MOVE: // 手指慢慢移动时
                if (!touchEnabled) {
                    return true;
                }
                if (drawMode == 0 || drawMode == 2)
                    drawSmoothLine(mx, my);
                break;
            case MotionEvent.ACTION_UP: // 手指抬起时
                if (!touchEnabled) {
                    return true;
                }
                // An even count means addTouchPoint skipped this up event, so the release point is
                // added here to end the outline at the finger.
                if (drawMode == 0 && touchCount % 2 == 0) {
                    int tx = (int) event.getX();
                    int ty = (int) event.getY();
                    Point pt = new Point(tx, ty);
                    LatLng pp = baiduMap.getProjection().fromScreenLocation(pt);
                    pointList.add(pp);
                }
                endStroke(mx, my);
                if (drawMode == 0) {
                    // In boundary mode each finger lift ends the drawing, so a boundary is one
                    // continuous stroke.
                    finishDrawing();
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void drawSmoothLine(float mx, float my) {
        // The path grows only after a move of at least 4 px on either axis. The last point is the
        // control point and the midpoint is the end. Example: last (100,100), finger at (110,100)
        // adds quadTo(100,100,105,100) and (110,100) becomes the last point. The path is repainted
        // and flushed on every move either way.
        float dy = Math.abs(mx - lastX);
        float dx = Math.abs(my - lastY);
        // 使线条始终随着手指位置绘制
        if (dy >= 4 || dx >= 4) {
            drawPath.quadTo(lastX, lastY, (mx + lastX) / 2,
                    (my + lastY) / 2);
            lastX = mx;
            lastY = my;
        }
        drawCanvas.drawPath(drawPath, paint);
        flushCanvas();
    }

    private void startStroke(float mx, float my) {
        // Starts a new path at the touch point. startX and startY are kept so boundary strokes can
        // be closed back to them.
        drawPath.reset();
        drawPath.moveTo(mx, my);
        lastX = mx;
        lastY = my;
        startX = mx;
        startY = my;
    }

    private void refreshCanvas() {
        // Hiding and showing the surface again is how undo gets the restored bitmap onto the
        // screen; surfaceChanged handles restoreBitmap.
        binding.drawSurface.setVisibility(View.GONE);
        binding.drawSurface.setVisibility(View.VISIBLE);
    }

    private void undoLastStroke() {
        // In stroke mode this removes the last split line and puts back the canvas snapshot taken
        // before it. When no line is left, it leaves freehand split mode: it hides the drawing
        // surface and tools, re-adds division markers, rebuilds the map through resetSplitMode and
        // adds the large community polylines.
        if (isStrokeMode) {
            if (!strokeList.isEmpty()) {
                strokeList.remove(strokeList.get(strokeList.size() - 1));
                if (strokeList.isEmpty()) {
                    binding.over.setVisibility(View.GONE);
                }
                if (!bitmapHistory.isEmpty()) {
                    drawBitmap = ((Bitmap) bitmapHistory.get(bitmapHistory.size() - 1)).copy(Bitmap.Config.ARGB_8888, true);
                    bitmapHistory.remove(bitmapHistory.size() - 1);
                    restoreBitmap = true;
                    touchEnabled = true;
                    refreshCanvas();
                }
            } else {
                binding.pointDelete.setVisibility(View.GONE);
                binding.over.setVisibility(View.GONE);
                binding.drawSurface.setVisibility(View.GONE);
                buildingMarkers = MapOverlayUtils.addDivisionMarkers(baiduMap, context, community.getCommunityId());
                isStrokeMode = false;
                resetSplitMode();
                List list = new ArrayList();
                list.add(community);
                overlayList = MapOverlayUtils.addLargeCommunityPolylines(context, baiduMap, list);
            }
        } else {
            // Outside stroke mode this removes the last sampled boundary point and repaints the
            // remaining points as straight segments, projected back to screen positions. A single
            // remaining point is drawn as a dot.
            strokeCount -= 1;
            if (strokeCount < 3) {
                binding.drawToolsLayout.setVisibility(View.VISIBLE);
                binding.communityLayout.setVisibility(View.GONE);
                binding.over.setVisibility(View.GONE);
            }
            binding.drawSurface.setVisibility(View.GONE);
            MapOverlayUtils.clearCanvas(drawCanvas);
            binding.drawSurface.setVisibility(View.VISIBLE);
            if (!pointList.isEmpty()) {
                pointList.remove(pointList.size() - 1);
            }
            if (pointList.isEmpty()) {
                if (!isStrokeMode) {
                    binding.drawSurface.setVisibility(View.GONE);
                }
            }
            for (int i = 0; i < pointList.size(); i++) {
                Point mPoint1 = baiduMap.getProjection()
                        .toScreenLocation((LatLng) pointList.get(i));
                if (pointList.size() == 1) {
                    lastX = mPoint1.x;
                    lastY = mPoint1.y;
                    drawCanvas.drawPoint(lastX, lastY, paint);
                    flushCanvas();
                }
                if (i + 1 < pointList.size()) {

                    Point mPoint2 = baiduMap.getProjection()
                            .toScreenLocation((LatLng) pointList.get(i + 1));
                    drawPath.reset();
                    drawCanvas.drawPoint(mPoint1.x, mPoint1.y, paint);
                    flushCanvas();
                    drawPath.moveTo(mPoint1.x, mPoint1.y);
                    drawPath.lineTo(mPoint2.x, mPoint2.y);
                    drawCanvas.drawPath(drawPath, paint);
                    flushCanvas();
                    lastX = mPoint2.x;
                    lastY = mPoint2.y;
                }
            }
            // Once strokeCount is below 1 the delete button hides, and a boundary that existed
            // before the redraw is put back on the map.
            if (strokeCount < 1) {
                binding.pointDelete.setVisibility(View.GONE);
                if (hasCurve) {
                    drawSplitCurves();
                }
            }

        }
    }

    private void drawSplitCurves() {
        // Redraws the stored boundary in blue when it has more than two points, and re-adds the
        // community label.
        List list = coordinatesService.findByCommunity(communityId, projectId);
        if (list.size() > 2) {
            polylineOverlay = MapOverlayUtils.addBoundaryPolyline(list, 0xFF0000FF, baiduMap);
        }
        labelMarker = (Marker) MapOverlayUtils.addCommunityMarker(community, baiduMap, context);
        hasCurve = false;
    }

    private void endStroke(int mx, int my) {
        // In boundary mode the stroke is closed back to its start and shown. In split-line mode
        // the sampled points either become a stored stroke or, if there are too few, are
        // discarded.
        if (drawMode == 0) {
            drawPath.lineTo(startX, startY);
            drawCanvas.drawPath(drawPath, paint);
            flushCanvas();
        } else {
            drawPath.reset();
            if (isStrokeMode) {
                if (drawMode == 2) {
                    // Five or fewer sampled points count as a tap rather than a line. The points
                    // are dropped, and the canvas is restored from the snapshot taken on
                    // touch-down, which is then popped from the history.
                    if (pointList.size() <= 5) {
                        ToastUtils.showToast(context, "不能画点");
                        pointList.clear();
                        restoreBitmap = true;
                        drawBitmap = snapshot.copy(Bitmap.Config.ARGB_8888, true);
                        bitmapHistory.remove(bitmapHistory.size() - 1);
                        refreshCanvas();
                        return;
                    } else {
                        // All points of one stroke share this timestamp, so they can be told apart
                        // from other strokes.
                        String throughTime = DateTimeUtils.currentDateTime();
                        List list = new ArrayList();
                        for (int j = 0; j < pointList.size(); j++) {
                            LatLng latLng = (LatLng) pointList.get(j);
                            CommunityDivisionCoordinates coordinates = new CommunityDivisionCoordinates();
                            coordinates.setLongitude(latLng.longitude);
                            coordinates.setLatitude(latLng.latitude);
                            coordinates.setCommunityId(communityId);
                            coordinates.setAddDate(throughTime);
                            coordinates.setUploadStatus(EmUploadStatus.Upload.value);
                            coordinates.setUserGuid(userGuid);
                            coordinates.setAttachId(UUID.randomUUID().toString());
                            coordinates.setProjectId(projectId);
                            list.add(coordinates);
                        }
                        strokeList.add(list);
                        pointList.clear();
                    }
                }
                binding.communityLayout.setVisibility(View.GONE);
                if (!strokeList.isEmpty()) {
                    binding.drawToolsLayout.setVisibility(View.VISIBLE);
                    binding.over.setVisibility(View.VISIBLE);
                }
            } else {
                if (strokeCount == 3) {
                    binding.communityLayout.setVisibility(View.GONE);
                    binding.over.setVisibility(View.VISIBLE);
                }
            }
            // In split-line mode the closing segment is added to the path but not painted onto the
            // bitmap; the flush only reposts the current image.
            if (strokeCount != 1) {
                drawPath.moveTo(lastX, lastY);
                drawPath.lineTo(mx, my);
                if (drawMode != 2) {
                    drawCanvas.drawPath(drawPath, paint);
                }
                flushCanvas();
                lastX = mx;
                lastY = my;
                binding.pointDelete.setVisibility(View.VISIBLE);
            }
        }
    }

    private void addTouchPoint(int mx, int my) {
        // Converts the screen point to map coordinates at the current projection. In modes 0 and 2
        // only odd touch counts are kept, so a stroke of 10 events yields about 5 points.
        Point mPoint = new Point(mx, my);
        LatLng latLng = baiduMap.getProjection().fromScreenLocation(mPoint);
        // 根据绘制模式将数据传给点数组
        if (drawMode == 0 || drawMode == 2) {
            if (touchCount % 2 != 0) {
                pointList.add(latLng);
            }
        } else {
            pointList.add(latLng);
        }
    }

    private void finishDrawing() {
        // In stroke mode this saves divisions, stores the split lines and starts the marker phase.
        // In boundary curve mode it asks whether to keep the drawn boundary; delete discards the
        // points and clears the canvas.
        binding.pointDelete.setVisibility(View.GONE);
        if (isStrokeMode) {
            saveDivisions();
            startSplitFlow(communityId);
            bitmapHistory.clear();
            touchEnabled = true;
        } else {
            if (drawMode == 0) {
                AlertDialog.Builder alertDialog = createAlertDialogBuilder(context, "提示：",
                        "完成该社区边界绘制？");
                alertDialog.setPositiveButton("确定",
                        (di, w) -> {
                            refreshCommunity();
                            finishCurrentStroke();
                            di.dismiss();
                        });
                alertDialog.setNegativeButton("删除",
                        (di, w) -> {
                            pointList.clear();
                            binding.drawSurface.setVisibility(View.GONE);
                            MapOverlayUtils.clearCanvas(drawCanvas);
                            if (hasCurve) {
                                drawSplitCurves();
                            }
                            refreshCommunity();
                            di.dismiss();
                        });
                alertDialog.show();
            } else {
                finishCurrentStroke();
            }
        }
    }

    private void finishCurrentStroke() {
        // Five or fewer points are rejected as too small ("边界过小") and the canvas is cleared for
        // another try. Otherwise buildCoordinatesList replaces the stored boundary and the new
        // line is drawn: blue with a label when a boundary existed before, otherwise
        // semi-transparent red.
        if (hasCurve) {
            if ((drawMode == 0 || drawMode == 2)
                    && pointList.size() <= 5) {
                MapOverlayUtils.clearCanvas(drawCanvas);
                binding.drawSurface.setVisibility(View.GONE);
                binding.drawSurface.setVisibility(View.VISIBLE);
                MapDrawActivity.this.showLongToast("边界过小");
                pointList.clear();
            } else {
                List coordinates = buildCoordinatesList(communityId);
                polylineOverlay = MapOverlayUtils.addBoundaryPolyline(coordinates, 0xFF0000FF, baiduMap);
                labelMarker = (Marker) MapOverlayUtils.addCommunityMarker(community, baiduMap, context);
                binding.drawSurface.setVisibility(View.GONE);
                MapOverlayUtils.clearCanvas(drawCanvas);
                pointList.clear();
                hasCurve = false;
            }
        } else {
            if (drawMode == 0 && pointList.size() <= 5) {
                MapOverlayUtils.clearCanvas(drawCanvas);
                binding.drawSurface.setVisibility(View.GONE);
                binding.drawSurface.setVisibility(View.VISIBLE);
                MapDrawActivity.this.showLongToast("边界过小");
                pointList.clear();
            } else {
                binding.drawSurface.setVisibility(View.GONE);
                List coordinates = buildCoordinatesList(communityId);
                MapOverlayUtils.clearCanvas(drawCanvas);
                polylineOverlay = MapOverlayUtils.addBoundaryPolyline(coordinates, 0xAAFF0000, baiduMap);
                pointList.clear();
            }
        }
    }

    private void showDrawModeDialog(boolean hasBoundary) {
        // Curve drawing covers the map with the drawing surface, which is why the message warns
        // the map cannot move. Polygon drawing uses map taps instead.
        AlertDialog.Builder builder = new AlertDialog.Builder(MapDrawActivity.this);
        builder.setTitle("提示：");
        builder.setCancelable(true);
        builder.setMessage(Html
                .fromHtml("<b>请选择绘图方式</b><br/>曲线绘图时地图不能移动"));
        builder.setPositiveButton("曲线",
                (di, w) -> onCurveChosen(hasBoundary, di, w));
        builder.setNegativeButton("多边形",
                (di, w) -> onPolygonChosen(di, w));
        builder.show();
    }

    private void saveDivisions() {
        // Passes each active division and the community's division take record through
        // MapSyncUtils.
        List divisions = divisionService.listActiveByCommunityId(communityId);
        for (int i = 0; i < divisions.size(); i++) {
            MapSyncUtils.syncDivision(divisionService, (CommunityDivision) divisions.get(i));
        }
        MapSyncUtils.syncCommunityDivisionTake(boundaryService,
                communityId);
    }

    private List buildCoordinatesList(String communityId) {
        // Deletes the stored boundary, then writes one row per sampled point numbered from 0.
        // Outside stroke mode, with more than one point, the first point is appended once more to
        // close the ring. Example: 6 points give 7 rows, numbered 0 to 6, with row 6 equal to row
        // 0.
        List coordinates = new ArrayList();
        coordinatesService.deleteByCommunity(this.communityId, projectId);
        for (int i = 0; i < pointList.size(); i++) {
            BaiduLatLng baiduLatLng = new BaiduLatLng();
            baiduLatLng.setNo(i);
            baiduLatLng
                    .setLatitude(((LatLng) pointList.get(i)).latitude);
            baiduLatLng
                    .setLongitude(((LatLng) pointList.get(i)).longitude);
            baiduLatLng.setCommunityId(communityId);
            baiduLatLng.setUserGuid(userGuid);
            baiduLatLng.setUploadStatus(EmUploadStatus.Upload.value);
            baiduLatLng.setProjectId(projectId);
            baiduLatLng.setAttachId(UUID.randomUUID().toString());
            baiduLatLng.setAddDate(DateTimeUtils.currentDateTime());
            coordinates.add(baiduLatLng);
        }
        if (!isStrokeMode && pointList.size() > 1) {
            BaiduLatLng baiduLatLng = new BaiduLatLng();
            baiduLatLng.setNo(pointList.size());
            baiduLatLng
                    .setLatitude(((LatLng) pointList.get(0)).latitude);
            baiduLatLng.setUserGuid(userGuid);
            baiduLatLng
                    .setLongitude(((LatLng) pointList.get(0)).longitude);
            baiduLatLng.setCommunityId(communityId);
            baiduLatLng.setUploadStatus(EmUploadStatus.Upload.value);
            baiduLatLng.setProjectId(projectId);
            baiduLatLng.setAttachId(UUID.randomUUID().toString());
            baiduLatLng.setAddDate(DateTimeUtils.currentDateTime());
            coordinates.add(baiduLatLng);
        }
        coordinatesService.saveAll(coordinates);
        return coordinates;
    }

    private void onCurveChosen(boolean hasBoundary, DialogInterface dialog, int which) {
        // 隐藏其他控件
        hideOverlayViews();
        addingBuilding = false;
        drawMode = 0; // 曲线绘制模式
        if (communityOverlay != null) {
            communityOverlay.remove();
        }
        if (polylineOverlay != null) {
            polylineOverlay.remove();
        }
        binding.drawSurface.setVisibility(View.VISIBLE);
        // 若已经绘制则记录删除需要
        hasCurve = hasBoundary;
    }

    private void onPolygonChosen(DialogInterface dialog, int which) {
        // Polygon vertices then come from map and marker taps through addPolygonPoint. The points
        // list is replaced so no earlier vertices remain.
        hideOverlayViews();
        MapDrawActivity.this.showLongToast("请在屏幕上选择起始点");
        polygonMode = true;
        if (polylineOverlay != null) {
            polylineOverlay.remove();
        }
        if (communityOverlay != null) {
            communityOverlay.remove();
        }
        polygonPoints = new ArrayList();
    }

    private void hideOverlayViews() {
        // Collapses the panel buttons back to their starting offsets and hides the division,
        // tools, community and building panels. Callers show the one they need afterwards.
        setMarkerClickBtns();
        resetPanelPosition();
        // 隐藏网格信息显示
        binding.rlMsg.setVisibility(View.GONE);
        binding.drawToolsLayout.setVisibility(View.GONE);
        // 隐藏社区信息显示
        binding.communityLayout.setVisibility(View.GONE);
        binding.buildingLayout.setVisibility(View.GONE);
    }

    private void onAddBuilding() {
        // Communities with isDirectSampling 0 add buildings by drawType. Type 1 taps points on the
        // map, type 2 opens hand drawing unless markers are being placed, and any other type asks
        // for community info first. Other communities need contacts filled in and then open direct
        // sampling.
        if (community.getIsDirectSampling() == 0) {
            if (addingBuilding) {
                ToastUtils.showToast(context, "请先在社区内打点添加建筑");
                return;
            } else if (community.getDrawType() == 1) {
                hideOverlayViews();
                binding.drawToolsLayout.setVisibility(View.VISIBLE);
                binding.over.setVisibility(View.VISIBLE);
                MapDrawActivity.this.showShortToast("请在社区内打点添加建筑");
                addingBuilding = true;
            } else if (community.getDrawType() == 2) {
                if (!splitting) {
                    Intent intent = new Intent(context, DrawByHandActivity.class);
                    intent.putExtra("info", community);
                    startActivityForResult(intent, 1);
                } else {
                    AlertDialog.Builder alertDialog = createAlertDialogBuilder(context,
                            "提示：",
                            "请先完成社区分割");
                    alertDialog.setPositiveButton("确定",
                            (di, w) -> dismissAlert(di, w));
                    alertDialog.show();
                }
            } else {
                ToastUtils.showToast(context, "请先填写社区信息，再添加建筑");
                refreshCommunity();
            }
        } else {
            refreshCommunity();
            if (TextUtils.isEmpty(community.getContacts())) {
                ToastUtils.showToast(context, "请先填写社区信息");
                return;
            }
            Intent intent = new Intent(context, DirectSamplingActivity.class);
            intent.putExtra("info", community);
            startActivityForResult(intent, 1);
        }
    }

    private void switchMapType(CompoundButton buttonView, boolean isChecked) {
        // Checked shows satellite imagery, unchecked the normal map.
        if (isChecked) {
            baiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
        } else {
            baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        }
    }

    private void onMapLoadedInit() {
        // Location and overlays wait for the map to finish loading, since both add overlays to
        // baiduMap.
        initLocationOption();
        locationClient.start();
        //界面重载功能
        reloadOverlays();
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
    }

    /**
     * 设置地址加载监听
     */
    private void setMapLoadedListener() {
        baiduMap.setOnMapLoadedCallback(() -> onMapLoadedInit());
    }

    private void addMarkerAt(LatLng latLng) {
        // While adding buildings, each tap saves a new BuildingsInfo at once and adds a draggable
        // marker whose extra info (guid and "what") drives the click and drag handlers. While
        // placing division markers, each tap saves a numbered CommunityDivision with a draggable
        // label marker. In any other state the tap does nothing.
        if (addingBuilding) {
            binding.pointDelete.setVisibility(View.VISIBLE);
            BitmapDescriptor icon = BitmapDescriptorFactory
                    .fromResource(R.drawable.map_marker_green);
            MarkerOptions option = new MarkerOptions().position(latLng)
                    .icon(icon).zIndex(500);
            Marker marker = (Marker) baiduMap
                    .addOverlay(option);
            marker.setDraggable(true);
            BuildingsInfo buildingsInfo = new BuildingsInfo();
            buildingsInfo.setLatitude(latLng.latitude);
            buildingsInfo.setLongitude(latLng.longitude);
            buildingsInfo.setCityId(community.getCityId());
            buildingsInfo.setCityName(community.getCityName());
            buildingsInfo.setCommunityId(communityId);
            buildingsInfo.setIMEI(DeviceUtils.getDeviceId(MapDrawActivity.this));
            buildingsInfo.setUserGuid(AppPrefs.getUserGuid(context));
            buildingsInfo.setProjectId(projectId);
            buildingsInfo.setBulidingGuid(UUID.randomUUID().toString());
            buildingsInfo.setAddDate(DateTimeUtils.currentDateTime());
            Bundle bundle = new Bundle();
            bundle.putString("info_buildingInfo", buildingsInfo.getBulidingGuid());
            bundle.putString("what", "buildingInfo");
            marker.setExtraInfo(bundle);
            buildingService.save(buildingsInfo);
            if (buildingMarkerMap != null) {
                buildingMarkerMap.put(buildingsInfo, marker);
            }
        } else if (splitting) {
            divisionNo += 1;
            if (divisionNo >= 1) {
                binding.linSplitOver.setVisibility(View.VISIBLE);
            }
            View item = LayoutInflater.from(context).inflate(R.layout.baidu_split_layout, null);
            TextView buildingNo = (TextView) item.findViewById(R.id.buildingNo);
            buildingNo.setText(String.valueOf(divisionNo));
            BitmapDescriptor icon = BitmapDescriptorFactory
                    .fromView(item);
            MarkerOptions option = new MarkerOptions().position(latLng)
                    .icon(icon);
            Marker splitMarker = (Marker) baiduMap
                    .addOverlay(option);
            splitMarker.setDraggable(true);
            //保存数据
            CommunityDivision division = new CommunityDivision();
            division.setCommunityId(communityId);
            division.setDivisionGuid(UUID.randomUUID().toString());
            division.setLatitude(latLng.latitude);
            division.setLongitude(latLng.longitude);
            division.setNo(divisionNo);
            division.setUserGuid(userGuid);
            division.setProjectId(projectId);
            division.setAddDate(DateTimeUtils.currentDateTime());
            division.setIMEI(DeviceUtils.getDeviceId(MapDrawActivity.this));
            divisionService.saveOrUpdate(division);
            Bundle bundle = new Bundle();
            bundle.putString("division_guid", division.getDivisionGuid());
            bundle.putString("what", "division");
            splitMarker.setExtraInfo(bundle);
            buildingMarkers.add(splitMarker);
        }
    }

    private void setMarkerDragListener() {
        // Drags are confirmed through a dialog. onMarkerDragStart stores the original position
        // from the database so the cancel buttons can put the marker back. The "what" key in the
        // marker's extra info selects building, community or division handling.
        baiduMap
                .setOnMarkerDragListener(new BaiduMap.OnMarkerDragListener() {

                    @Override
                    public void onMarkerDrag(Marker marker) {
                    }

                    @Override
                    public void onMarkerDragEnd(Marker marker) {
                        final double lat = marker.getPosition().latitude;
                        final double lng = marker.getPosition().longitude;
                        String what = (String) marker.getExtraInfo().get("what");
                        switch (what) {
                            case "buildingInfo":
                                final String bulidingGuid = (String) marker.getExtraInfo().get("info_buildingInfo");
                                AlertDialog.Builder builder = createAlertDialogBuilder(context, "拖拽提示", "您确定要移动该覆盖点的坐标位置？");
                                builder.setPositiveButton("确定", (di, w) -> {
                                    confirmMoveBuildings(bulidingGuid, lat, lng, di, w);
                                });
                                builder.setNegativeButton("取消", (di, w) -> {
                                    cancelBuildingMove(marker, di, w);
                                });
                                builder.show();
                                break;
                            case "communityInfo": {
                                final String product = (String) marker.getExtraInfo().get("info_communityInfo");
                                final CommunityInfo info = communityService.findByCommunityAndProject(product, projectId);
                                // A community without contacts cannot be moved; the marker returns
                                // to its start position without a dialog.
                                if (TextUtils.isEmpty(info.getContacts())) {
                                    marker.setPosition(new LatLng(markerLat, markerLng));
                                    MapDrawActivity.this.showLongToast("请先完善社区信息");
                                    return;
                                }
                                builder = createAlertDialogBuilder(context, "拖拽提示", "您确定要移动该社区的坐标位置？");
                                builder.setPositiveButton("确定", (di, w) -> {
                                    moveCommunity(info, lat, lng, di, w);
                                });
                                builder.setNegativeButton("取消", (di, w) -> {
                                    cancelCommunityMove(marker, di, w);
                                });
                                builder.show();
                                break;
                            }
                            case "division": {
                                final String divisionGuid = (String) marker.getExtraInfo().get("division_guid");
                                final CommunityDivision division = divisionService.findByDivisionGuid(divisionGuid);
                                builder = createAlertDialogBuilder(context, "拖拽提示", "您确定要移动该覆盖点的坐标位置？");
                                builder.setPositiveButton("确定", (di, w) -> {
                                    moveDivision(division, lat, lng, di, w);
                                });
                                builder.setNegativeButton("取消", (di, w) -> {
                                    cancelDivisionMove(marker, di, w);
                                });
                                builder.show();
                                break;
                            }
                        }
                    }

                    @Override
                    public void onMarkerDragStart(Marker marker) {
                        // Reads the position from the stored record, not from the marker, so
                        // cancelling returns to the saved place.
                        String what = (String) marker.getExtraInfo().get("what");
                        List buildingsList;
                        CommunityInfo info;
                        CommunityDivision division;
                        switch (what) {
                            case "buildingInfo":
                                String bulidingGuid = (String) marker.getExtraInfo().get("info_buildingInfo");
                                buildingsList = buildingService.listByBuildingGuid(bulidingGuid);
                                if (!buildingsList.isEmpty()) {
                                    markerLat = ((BuildingsInfo) buildingsList.get(0)).getLatitude();
                                    markerLng = ((BuildingsInfo) buildingsList.get(0)).getLongitude();
                                }
                                break;
                            case "communityInfo":
                                String product = (String) marker.getExtraInfo().get("info_communityInfo");
                                info = communityService.findByCommunityAndProject(product, projectId);
                                if (info != null) {
                                    markerLat = info.getLatitude();
                                    markerLng = info.getLongitude();
                                }
                                break;
                            case "division":
                                String divisionGuid = (String) marker.getExtraInfo().get("division_guid");
                                division = divisionService.findByDivisionGuid(divisionGuid);
                                markerLat = division.getLatitude();
                                markerLng = division.getLongitude();
                                break;
                        }
                    }
                });
    }

    private void confirmMoveBuildings(String bulidingGuid, double lat, double lng, DialogInterface di, int w) {
        // The database updates run on a new thread behind a progress dialog, and the dialogs are
        // closed back on the UI thread.
        MapDrawActivity.this.showProgressDialog();
        new Thread(() -> {
            updateBuildingsAsync(bulidingGuid, lat, lng, di);
        }).start();
    }

    private void updateBuildingsAsync(String bulidingGuid, double lat, double lng, DialogInterface di) {
        // Moves every row sharing the building guid and every detail row of each row's unit. A row
        // becomes ChangeData unless its upload status is Upload with status normal, or its status
        // is Delete. Example: Upload with normal stays normal, any other upload status with normal
        // becomes ChangeData, and Delete stays Delete.
        List buildings = buildingService.listByBuildingGuid(bulidingGuid);
        for (int i = 0; i < buildings.size(); i++) {

            // 未删除且不是已上传的 normal 状态时，拖拽后修改为ChangeData状态
            if ((((BuildingsInfo) buildings.get(i)).getUploadStatus() != EmUploadStatus.Upload.value || ((BuildingsInfo) buildings.get(i)).getStatus() != EmDrawSampleStatus.normal.getValue()) && EmDrawSampleStatus.Delete.getValue() != ((BuildingsInfo) buildings.get(i)).getStatus()) {
                ((BuildingsInfo) buildings.get(i)).setStatus(EmDrawSampleStatus.ChangeData.getValue());
            }

            ((BuildingsInfo) buildings.get(i)).setUploadStatus(EmDrawSampleStatus.normal.getValue());
            ((BuildingsInfo) buildings.get(i)).setLatitude(lat);
            ((BuildingsInfo) buildings.get(i)).setLongitude(lng);
            buildingService.update(((BuildingsInfo) buildings.get(i)));
            List<BuildingsDetailInfo> details = (List<BuildingsDetailInfo>) buildingDetailService.findAllByUnit(((BuildingsInfo) buildings.get(i)).getUnitGuid());
            for (BuildingsDetailInfo detail : details) {
                detail.setLatitude(lat);
                detail.setLongitude(lng);

                // 未删除且不是已上传的 normal 状态时，拖拽后修改为ChangeData状态
                if ((detail.getUploadStatus() != EmUploadStatus.Upload.value || detail.getStatus() != EmDrawSampleStatus.normal.getValue()) && EmDrawSampleStatus.Delete.getValue() != detail.getStatus()) {
                    detail.setStatus(EmDrawSampleStatus.ChangeData.getValue());
                }

                detail.setUploadStatus(EmDrawSampleStatus.normal.getValue());
                buildingDetailService.updateDetail(detail);
            }
        }
        // 修改界面必须放在 runOnUiThread 里
        runOnUiThread(() -> {
            di.dismiss();
            MapDrawActivity.this.dismissProgressDialog();
        });
    }

    private void cancelBuildingMove(Marker marker, DialogInterface di, int w) {
        // The cancel handlers put the marker back at the position read when the drag began.
        marker.setPosition(new LatLng(markerLat, markerLng));
        di.dismiss();
    }

    private void moveCommunity(CommunityInfo info, double lat, double lng, DialogInterface di, int w) {
        // Unlike buildings and divisions, a moved community is set to status normal and upload
        // status Upload whatever its previous state.
        info.setLatitude(lat);
        info.setLongitude(lng);
        info.setStatus(EmDrawSampleStatus.normal.getValue());
        info.setUploadStatus(EmUploadStatus.Upload.value);
        communityService.saveOrUpdate(info);
        di.dismiss();
    }

    private void cancelCommunityMove(Marker marker, DialogInterface di, int w) {
        marker.setPosition(new LatLng(markerLat, markerLng));
        di.dismiss();
    }

    private void moveDivision(CommunityDivision division, double lat, double lng, DialogInterface di, int w) {
        // Same status rule as for buildings: ChangeData unless the record is Upload with normal or
        // already Delete.
        if ((division.getUploadStatus() != EmUploadStatus.Upload.value || division.getStatus() != EmDrawSampleStatus.normal.getValue()) && EmDrawSampleStatus.Delete.getValue() != division.getStatus()) {
            division.setStatus(EmDrawSampleStatus.ChangeData.getValue());
        }
        division.setUploadStatus(EmDrawSampleStatus.normal.getValue());
        division.setLatitude(lat);
        division.setLongitude(lng);
        divisionService.saveOrUpdate(division);
    }

    private void cancelDivisionMove(Marker marker, DialogInterface di, int w) {
        marker.setPosition(new LatLng(markerLat, markerLng));
        di.dismiss();
    }

    private void resetSplitMode() {
        // Ends the marker phase: it resets numbering and rebuilds the map and panels from the
        // database.
        splitting = false;
        binding.linSplitOver.setVisibility(View.GONE);
        divisionNo = 0;//清空划分网格
        baiduMap.clear();
        reloadOverlays();
        refreshCommunity();
    }

    private void deleteBuilding(String bulidingGuid, List buildingsList, String finalBuildingsNo, DialogInterface di, int w) {
        // Marks the building rows deleted by guid, then marks each row's unit details deleted when
        // it has a unit guid that is neither empty nor the text "null". The action is logged with
        // the building number and the tapped marker is removed.
        buildingService.markDeletedByBuildingGuid(bulidingGuid);
        for (BuildingsInfo buildings1 : (List<BuildingsInfo>) buildingsList) {
            if (!TextUtils.isEmpty(buildings1.getUnitGuid()) && !buildings1.getUnitGuid().equals("null")) {
                buildings1.setStatus(EmDrawSampleStatus.Delete.getValue());
                buildings1.setUploadStatus(EmUploadStatus.Upload.value);
                buildingDetailService.markUnitDeleted(buildings1.getUnitGuid());
            }
        }
        logger.saveLog(EmLogType.DeleteInfo.value, "删除建筑物信息:"
                + finalBuildingsNo, "");
        buildingMarker.remove();
        refreshCommunity();
    }

    private void onCurveSplit(DialogInterface dialog, int which) {
        // 删除其他界面上的覆盖信息
        if (communityOverlay != null) {
            communityOverlay.remove();
        }
        refreshCommunity();
        showSplitTips();
    }

    private void onBrokenSplit(DialogInterface dialog, int which) {
        // Starts broken-line splitting. splitPoints is emptied and added to splitLines as the
        // first line. Existing overlays, division markers and the label are removed so only new
        // split lines show.
        addingBuilding = false;
        splitMode = true;
        hideOverlayViews();
        binding.splitToolsLayout.setVisibility(View.VISIBLE);
        isStrokeMode = false;
        splitLines.clear();
        splitPoints.clear();
        splitLines.add(splitPoints);
        // 删除界面原先覆盖物
        if (overlayList != null) {
            for (int i1 = 0; i1 < overlayList.size(); i1++) {
                if (overlayList.get(i1) != null) {
                    ((Overlay) overlayList.get(i1)).remove();
                }
            }
            overlayList.clear();
        }
        if (buildingMarkers != null) {
            for (int i = 0; i < buildingMarkers.size(); i++) {
                if (buildingMarkers.get(i) != null) {
                    ((Marker) buildingMarkers.get(i)).remove();
                }
            }
            buildingMarkers.clear();
        }
        if (labelMarker != null) {
            labelMarker.remove();
        }
        dialog.dismiss();
    }

    private void onSplitConfirm(DialogInterface dialog, int which) {
        // Saves the division data when the user acknowledges the prompt to place markers.
        dialog.dismiss();
        saveDivisions();
    }

    private void onRouteItemSelected(List list1, List stringList, View view,
                                     AdapterView adapterView, int i, long l) // 线路详情内容点击事件
    {
        routeStepView.setVisibility(View.VISIBLE);
        binding.routeDetails.detailLayout.setVisibility(View.GONE);
        LatLng llA = (LatLng) list1.get(i);
        moveMapTo(llA);
        binding.routeDetails.addressView.setText((CharSequence) stringList.get(i));
        routeStepView.setCurrentItem(i);
    }

    private void onRouteStepSelected(List list3, int position) {
        // Keeps the popup's position inside the list. Example with 4 steps: position 5 becomes 1
        // and position -2 becomes 2.
        if (position >= list3.size())
            position = position % (list3.size());
        if (position < 0)
            position = -position;
        LatLng ll = (LatLng) list3.get(position);
        moveMapTo(ll);
    }

    private void searchRoute(PlanNode stNode, PlanNode enNode, int driveOption) {
        // Transit search needs the community's city name; without one no request is sent and the
        // progress dialog stays until the 20-second handler message. routeType records the kind
        // for showRouteLine.
        showProgressDialog();
        if (driveOption == 1) // 公交
        {
            routeType = 1;
            if (!TextUtils.isEmpty(community.getCityName())) {
                TransitRoutePlanOption mTransitRoutePlanOption = new TransitRoutePlanOption()
                        .from(stNode).city(community.getCityName()).to(enNode);
                routeSearch
                        .transitSearch(mTransitRoutePlanOption);
            }
        } else if (driveOption == 2) // 驾车
        {
            routeType = 2;
            DrivingRoutePlanOption mDrivingRoutePlanOption = new DrivingRoutePlanOption()
                    .from(stNode).to(enNode);
            routeSearch.drivingSearch(mDrivingRoutePlanOption);
        } else if (driveOption == 3) // 步行
        {
            routeType = 3;
            WalkingRoutePlanOption mWalkingRoutePlanOption = new WalkingRoutePlanOption()
                    .from(stNode).to(enNode);
            routeSearch.walkingSearch(mWalkingRoutePlanOption);
        }
    }

    private void restoreSplitOverlays() {
        // Draws every stored freehand split line and saves all their coordinates in one batch. It
        // is used when the community has no active split coordinates.
        List list = new ArrayList();
        for (int s = 0; s < strokeList.size(); s++) {
            List coordinateList = (List) strokeList.get(s);
            Overlay lineOverlay = MapOverlayUtils.addDivisionPolyline(coordinateList, 0xFFFF0000, baiduMap);
            if (lineOverlay != null) {
                overlayList.add(lineOverlay);
            }
            list.addAll(coordinateList);
        }
        coordinateService.saveAll(list);
    }

    private void showRouteDetails(String s, List stringList, List list1) {
        // The list is made visible before dismissRouteDetail, so that call only hides the step
        // view and leaves the route on the map.
        binding.routeDetails.detailLayout.setVisibility(View.VISIBLE);
        dismissRouteDetail();
        binding.routeDetails.titleView.setText(s);
        binding.routeDetails.addressView.setText((CharSequence) stringList.get(0));
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getApplicationContext(),
                R.layout.baidu_search_result, stringList);
        binding.routeDetails.detailList.setAdapter(arrayAdapter);
        binding.routeDetails.detailList.setOnItemClickListener((adapterView, view, i, l) -> {
            onRouteItemSelected(list1, stringList, view, adapterView, i, l);
        });
    }

    // 路线距离和耗时的显示文字
    private String formatRouteInfo(int distance, int duration) {
        // Example: 2500 m and 4000 s give "2.50公里  1小时6分钟"; 999 m and 300 s give "999米  5分钟".
        String distanceText = distance / 1000 > 0
                ? String.format("%.2f公里", Double.valueOf(distance / 1000.0))
                : distance + "米";
        int hours = duration / 3600;
        return distanceText + "  " + (hours > 0
                ? String.format("%d小时%d分钟", Integer.valueOf(hours), Integer.valueOf(duration % 3600 / 60))
                : String.format("%d分钟", Integer.valueOf(duration / 60)));
    }

    // 显示路线规划的步骤弹框
    private void showRouteLine(RouteLine line) {
        // Collects each step's instruction and its first waypoint, casting the steps according to
        // routeType. The popup lists the steps, a step change moves the map, and a click opens the
        // detail list.
        if (line != null && line.getAllStep() != null && !line.getAllStep().isEmpty()) {
            List instructions = new ArrayList();
            List wayPoints = new ArrayList();
            String summary = formatRouteInfo(line.getDistance(), line.getDuration());
            if (routeType == 1) {
                for (TransitRouteLine.TransitStep step : (List<TransitRouteLine.TransitStep>) line.getAllStep()) {
                    instructions.add(step.getInstructions());
                    wayPoints.add((LatLng) step.getWayPoints().get(0));
                }
            } else if (routeType == 2) {
                for (DrivingRouteLine.DrivingStep step : (List<DrivingRouteLine.DrivingStep>) line.getAllStep()) {
                    instructions.add(step.getInstructions());
                    wayPoints.add((LatLng) step.getWayPoints().get(0));
                }
            } else if (routeType == 3) {
                for (WalkingRouteLine.WalkingStep step : (List<WalkingRouteLine.WalkingStep>) line.getAllStep()) {
                    instructions.add(step.getInstructions());
                    wayPoints.add((LatLng) step.getWayPoints().get(0));
                }
            }
            routeStepView = new MapLinePopWinView(getApplicationContext(), summary, instructions,
                    position -> onRouteStepSelected(wayPoints, position));
            routeStepView.setListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showRouteDetails(summary, instructions, wayPoints);
                }
            });
            routeStepPopup = new PopupWindow(routeStepView, -1, -2);
            routeStepPopup.showAtLocation(binding.mapContainer, 81, 0, 75);
        }
    }

    // 显示路线规划方式选择框
    private void showRouteMenu(String destination) {
        // Shows the start as the user's position and the given destination. Each travel mode
        // button dismisses the menu and starts its search.
        View view = LayoutInflater.from(this).inflate(R.layout.pop_baidu_route_menu, null);
        TextView startText = (EditText) view.findViewById(R.id.startPoint);
        TextView endText = (EditText) view.findViewById(R.id.endPoint);
        startText.setText("我的位置");
        endText.setText(destination);
        View busButton = (ImageButton) view.findViewById(R.id.bus);
        View driveButton = (ImageButton) view.findViewById(R.id.drive);
        View walkButton = (ImageButton) view.findViewById(R.id.walk);
        busButton.setOnClickListener(v -> onBusClick(v));
        driveButton.setOnClickListener(v -> onDriveClick(v));
        walkButton.setOnClickListener(v -> onWalkClick(v));
        routeMenuPopup = new PopupWindow(view, ScreenUtils.screenWidth() - 20, -2);
        routeMenuPopup.setBackgroundDrawable(getResources().getDrawable(R.color.translucence));
        routeMenuPopup.setOutsideTouchable(true);
        routeMenuPopup.showAtLocation(mapView, 80, 0, ScreenUtils.dpToPx(getApplicationContext(), 5.0F));
    }

    private void onBusClick(View view) {
        // Posts the 20-second timeout before searching, so a slow result is dropped and the
        // progress dialog closes.
        routeMenuPopup.dismiss();
        routeRequested = true;
        handler.sendEmptyMessageDelayed(0, 20000L);
        searchRoute(PlanNode.withLocation(startPoint), PlanNode.withLocation(endPoint), 1);
    }

    private void onDriveClick(View view) {
        routeMenuPopup.dismiss();
        routeRequested = true;
        handler.sendEmptyMessageDelayed(0, 20000L);
        searchRoute(PlanNode.withLocation(startPoint), PlanNode.withLocation(endPoint), 2);
    }

    private void onWalkClick(View view) {
        routeMenuPopup.dismiss();
        routeRequested = true;
        handler.sendEmptyMessageDelayed(0, 20000L);
        searchRoute(PlanNode.withLocation(startPoint), PlanNode.withLocation(endPoint), 3);
    }

    private void reloadCoordinates(String communityId) {
        // Retires the active split coordinates with the same rule as splitOver, then draws and
        // stores the freehand lines.
        List oldCoordinates = coordinateService.listActiveByCommunityId(communityId);
        List coordinates = new ArrayList();
        if (!oldCoordinates.isEmpty()) {
            for (int coord = 0; coord < oldCoordinates.size(); coord++) {
                CommunityDivisionCoordinates coordinate = (CommunityDivisionCoordinates) oldCoordinates.get(coord);
                if (coordinate.getUploadStatus() == EmUploadStatus.Upload.value) {
                    coordinateService.delete(coordinate);
                } else {
                    coordinate.setStatus(EmDrawSampleStatus.Delete.getValue());
                    coordinate.setUploadStatus(EmUploadStatus.Upload.value);
                    coordinateService.saveOrUpdate(coordinate);
                }
            }
        }
        for (int index = 0; index < strokeList.size(); index++) {
            List coordinateList = (List) strokeList.get(index);
            Overlay baiduOverlay = MapOverlayUtils.addDivisionPolyline(coordinateList, 0xFFFF0000, baiduMap);
            if (baiduOverlay != null) {
                overlayList.add(baiduOverlay);
            }
            coordinates.addAll(coordinateList);
        }
        coordinateService.saveAll(coordinates);
    }

    private void startSplitFlow(String commId) {
        // Stores the freehand lines, retiring older ones first if any exist. It then clears the
        // canvas, leaves stroke mode and enters the marker phase, where back is blocked and map
        // taps place numbered markers.
        List oldCoordinates = coordinateService.listActiveByCommunityId(commId);
        if (!oldCoordinates.isEmpty()) {
            reloadCoordinates(commId);
        } else {
            restoreSplitOverlays();
        }
        binding.drawSurface.setVisibility(View.GONE);
        MapOverlayUtils.clearCanvas(drawCanvas);
        pointList.clear();
        isStrokeMode = false;
        splitting = true;
        strokeList.clear();
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle("提示：");
        alertDialog.setMessage("点击屏幕设置至少一个标记点");
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton("确定",
                (di, w) -> {
                    dismissWarning(di, w);
                });
        alertDialog.show();
    }

    private void openExcelCommunity() {
        // The excel screen is blocked while division markers are being placed.
        if (!splitting) {
            refreshCommunity();
            Intent mIntent = new Intent(context, ExcelCommunityActivity.class);
            mIntent.putExtra("communityId", communityId);
            startActivityForResult(mIntent, 1);
        } else {
            AlertDialog.Builder dialog = createAlertDialogBuilder(context, "提示：",
                    "请先完成社区分割");
            dialog.setPositiveButton("确定",
                    (di, w) -> dismissExcelWarning(di, w));
            dialog.show();
        }
    }

    /**
     * Plain dismiss handlers for the warning dialogs.
     */
    private static void dismissWarning(DialogInterface di, int w) {
        di.dismiss();
    }

    private static void dismissBackWarning(DialogInterface di, int w) {
        di.dismiss();
    }

    private static void dismissExcelWarning(DialogInterface di, int w) {
        di.dismiss();
    }

    private static void dismissDivisionWarning(DialogInterface di, int w) {
        di.dismiss();
    }

    private static void dismissDetailWarning(DialogInterface di, int w) {
        di.dismiss();
    }

    private static void dismissCancel(DialogInterface di, int w) {
        di.dismiss();
    }

    private static void dismissAlert(DialogInterface di, int w) {
        di.dismiss();
    }

    private static void dismissDialog(DialogInterface di, int w) {
        di.dismiss();
    }

    private void startLineDrawing(DialogInterface dialog, int which) {
        // Enters freehand split-line mode (drawMode 2, isStrokeMode) and clears earlier strokes.
        // Existing polylines, division markers and the label are removed before the drawing
        // surface appears.
        addingBuilding = false;
        hideOverlayViews();
        binding.drawToolsLayout.setVisibility(View.VISIBLE);
        binding.pointDelete.setVisibility(View.VISIBLE);
        drawMode = 2;
        isStrokeMode = true;
        strokeList.clear();
        if (overlayList != null) {
            for (int rm = 0; rm < overlayList.size(); rm++) {
                if (overlayList.get(rm) != null) {
                    ((Overlay) overlayList.get(rm)).remove();
                }
            }
            overlayList.clear();
        }
        if (buildingMarkers != null) {
            for (int rm = 0; rm < buildingMarkers.size(); rm++) {
                if (buildingMarkers.get(rm) != null) {
                    ((Marker) buildingMarkers.get(rm)).remove();
                }
            }
            buildingMarkers.clear();
        }
        if (labelMarker != null) {
            labelMarker.remove();
        }
        binding.drawSurface.setVisibility(View.VISIBLE);
        dialog.dismiss();
    }

    private void setMarkerClickBtns() {
        // Puts the community panel buttons back at their resting offset before a panel animates
        // them out again.
        if (binding.cutArea.getVisibility() == View.VISIBLE) {
            binding.llReDraw.setTranslationX(0);
            binding.cutArea.setTranslationX(0);
            binding.editMsg.setTranslationX(0);
        } else {
            binding.llReDraw.setTranslationX(0);
            binding.editMsg.setTranslationX(0);
        }
    }

    private void resetPanelPosition() {
        binding.llDelete.setTranslationX(0);
    }

    // 社区信息面板按钮展开动画
    private void animatePanels() {
        // Slides buttons left in 65dp steps plus small pixel gaps. Example at density 2 (65dp =
        // 130 px) with cut area shown: cutArea goes to -140, editMsg to -280 and llReDraw to -420.
        // Without it, editMsg goes to -140 and llReDraw to -280.
        if (binding.cutArea.getVisibility() == View.VISIBLE) {
            ObjectAnimator.ofFloat(binding.llReDraw, "translationX",
                    -ScreenUtils.dpToPx(context, 195.0F) - 30).start();
            ObjectAnimator.ofFloat(binding.editMsg, "translationX",
                    -ScreenUtils.dpToPx(context, 65.0F) * 2 - 20).start();
            ObjectAnimator.ofFloat(binding.cutArea, "translationX",
                    -ScreenUtils.dpToPx(context, 65.0F) - 10).start();
        } else {
            ObjectAnimator.ofFloat(binding.llReDraw, "translationX",
                    -ScreenUtils.dpToPx(context, 65.0F) * 2 - 20).start();
            ObjectAnimator.ofFloat(binding.editMsg, "translationX",
                    -ScreenUtils.dpToPx(context, 65.0F) - 10).start();
        }
    }

    private void animateBuildingPanel() {
        ObjectAnimator.ofFloat(binding.llDelete, "translationX",
                -ScreenUtils.dpToPx(context, 65.0F) - 10).start();
    }

    private void animateDivisionPanel() {
        ObjectAnimator.ofFloat(binding.rlMsg, "alpha", 0.0F, 1.0F).start();
    }

    // 重新读取社区信息并刷新社区面板
    private void refreshCommunity() {
        // Rereads the community by its current id and reapplies the cut-area rule. Unless division
        // markers are being placed, it shows the community panel with its buttons slid out.
        community = communityService.findByCommunityAndProject(community.getCommunityId(), projectId);
        if (community.getResidentNum() >= 2000) {
            if (boundaryService.findByCommunityId(community.getCommunityId()) != null) {
                binding.cutArea.setVisibility(View.GONE);
            } else {
                binding.cutArea.setVisibility(View.VISIBLE);
            }
        } else {
            binding.cutArea.setVisibility(View.GONE);
        }
        if (!splitting) {
            hideOverlayViews();
            binding.communityLayout.setVisibility(View.VISIBLE);
            animatePanels();
        }
    }

    private void showSplitTips() {
        // The instructions say each continuous stroke is one split line, finish ends drawing and
        // undo removes only the last line.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog
                .setTitle("提示：")
                .setMessage(
                        "1.连续画线至手指抬起为一条分割线\n2.若多条分割线完成后，请点击“结束”\n3.“撤消”点击一次，仅删除最后一条分割线")
                .setCancelable(false).setPositiveButton("确定",
                (di, w) -> {
                    startLineDrawing(di, w);
                }).setNegativeButton("取消",
                (di, w) -> {
                    dismissCancel(di, w);
                });
        alertDialog.show();
    }

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {
        // The progress dialog closes on any result. A result after the timeout is ignored. On
        // success any earlier route is removed, the first route line is drawn and zoomed to, its
        // overlay takes marker taps, and the step popup opens.
        dismissProgressDialog();
        if (!routeRequested) {
            return;
        }
        if (walkingRouteResult == null
                || walkingRouteResult.error != SearchResult.ERRORNO.NO_ERROR) {
            MapDrawActivity.this.showLongToast("抱歉，未找到合适线路");
            return;
        }
        if (walkingRouteResult.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            return;
        }
        if (walkingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
            // 路线在地图上的绘制
            binding.routeDetails.detailLayout.setVisibility(View.GONE);
            dismissRouteDetail();
            routeShown = true;
            routeOverlay = new WalkingRouteOverlay(baiduMap);
            baiduMap.setOnMarkerClickListener(routeOverlay);
            ((WalkingRouteOverlay) routeOverlay).setData(walkingRouteResult.getRouteLines().get(0));
            ((WalkingRouteOverlay) routeOverlay).addToMap();
            ((WalkingRouteOverlay) routeOverlay).zoomToSpan();
            showRouteLine(walkingRouteResult.getRouteLines().get(0));
        }
    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {
        // Same handling as the walking result, with the transit overlay.
        dismissProgressDialog();
        if (!routeRequested) {
            return;
        }
        if (transitRouteResult == null
                || transitRouteResult.error != SearchResult.ERRORNO.NO_ERROR) {
            MapDrawActivity.this.showLongToast("抱歉，未找到合适线路");
            return;
        }
        if (transitRouteResult.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            return;
        }
        if (transitRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
            // 路线在地图上的绘制
            binding.routeDetails.detailLayout.setVisibility(View.GONE);
            dismissRouteDetail();
            routeShown = true;
            routeOverlay = new TransitRouteOverlay(baiduMap);
            baiduMap.setOnMarkerClickListener(routeOverlay);
            ((TransitRouteOverlay) routeOverlay)
                    .setData(transitRouteResult.getRouteLines().get(0));
            ((TransitRouteOverlay) routeOverlay).addToMap();
            ((TransitRouteOverlay) routeOverlay).zoomToSpan();
            showRouteLine(transitRouteResult.getRouteLines().get(0));
        }
    }

    @Override
    public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {

    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
        // Same handling as the walking result, with the driving overlay.
        dismissProgressDialog();
        if (!routeRequested) {
            return;
        }
        if (drivingRouteResult == null
                || drivingRouteResult.error != SearchResult.ERRORNO.NO_ERROR) {
            MapDrawActivity.this.showLongToast("抱歉，未找到合适线路");
            return;
        }
        if (drivingRouteResult.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            return;
        }
        if (drivingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
            // 路线在地图上的绘制
            binding.routeDetails.detailLayout.setVisibility(View.GONE);
            dismissRouteDetail();
            routeShown = true;
            routeOverlay = new DrivingRouteOverlay(baiduMap);
            baiduMap.setOnMarkerClickListener(routeOverlay);
            ((DrivingRouteOverlay) routeOverlay)
                    .setData((drivingRouteResult.getRouteLines().get(0)));
            ((DrivingRouteOverlay) routeOverlay).addToMap();
            ((DrivingRouteOverlay) routeOverlay).zoomToSpan();
            showRouteLine(drivingRouteResult.getRouteLines().get(0));
        }
    }

    @Override
    public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

    }

    private void dismissRouteDetail() {
        // Acts only while the step popup is showing. With the detail list hidden, it removes the
        // popup and route overlay and restores the drawing marker listener; with the list visible,
        // it only hides the step view.
        if (routeStepPopup != null) {
            if (routeStepPopup.isShowing()) {
                if (binding.routeDetails.detailLayout.getVisibility() != View.VISIBLE) {
                    routeStepPopup.dismiss();
                    // routeType records which search ran last and may not match the route on
                    // the map, so the overlay's own class picks the cast.
                    if (routeOverlay instanceof TransitRouteOverlay) {
                        ((TransitRouteOverlay) routeOverlay).removeFromMap();
                    } else if (routeOverlay instanceof DrivingRouteOverlay) {
                        ((DrivingRouteOverlay) routeOverlay).removeFromMap();
                    } else if (routeOverlay instanceof WalkingRouteOverlay) {
                        ((WalkingRouteOverlay) routeOverlay).removeFromMap();
                    }
                    setMarkerClickListener();
                    communityOverlay = null;
                } else {
                    routeStepView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the route search and location client and releases the map view.
        routeSearch.destroy();
        if (locationClient != null) {
            locationClient.stop();
        }
        baiduMap.setMyLocationEnabled(false);
        mapView.onDestroy();
        MapDrawActivity.this.setResult(1);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A new intent rebuilds all map overlays from the database.
        baiduMap.clear();
        reloadOverlays();
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        // Rereads the community, since another screen may have changed it.
        community = communityService.findByCommunityAndProject(communityId, projectId);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();

    }

}
