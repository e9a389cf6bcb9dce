/*
 * Shows one community on a Baidu map with a marker for its sampled buildings, tracks the device
 * position, and plans driving, transit or walking routes from there to the community or to a
 * tapped marker. initData, initView and initListener must run in that order: the layout comes
 * first, then the community and map view are built, then the view is attached and wired up.
 * Location starts only once the map has loaded. A marker tap leads to the building popup, then the
 * route menu, then searchRoute, and finally one of the route result callbacks, which draws an
 * overlay and a step pager. The shared fields fromLatLng, toLatLng, travelMode, routeOverlay and
 * routeFound tie these steps together, and confirmExit unwinds them on back.
 */
package com.norbetec.capi.draw.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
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
import com.norbetec.capi.client.activity.BaseActivity;
import com.norbetec.capi.draw.been.CommunityInfo;
import com.norbetec.capi.draw.been.FamilyInfo;
import com.norbetec.capi.ui.MapLinePopWinView;

import app.util.NetworkUtils;
import app.util.StatusBarTint;
import app.util.ScreenUtils;
import util.DbConfigProvider;

import overlay.DrivingRouteOverlay;
import overlay.TransitRouteOverlay;
import overlay.WalkingRouteOverlay;

import app.device.ToastUtils;

import app.dao2.CommunityInfoDao;
import app.dao2.FamilyInfoDao;

import app.survey.util.MapOverlayUtils;

import prefs.AppPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.DbManager;

/**
 * 使用百度地图定位，显示小区的楼栋分布，并提供到楼栋或小区的路线查询
 */
public class MapSampleCheckActivity extends BaseActivity implements OnGetRoutePlanResultListener {

    /**
     * Only read in onNewIntent, which copies the new intent's extras onto it when it is non-null.
     */
    Marker marker;
    // 百度地图控件
    private TextureMapView mapView;
    /**
     * Taken from mapView in initMap; it stays null until initListener has run, and most methods
     * below dereference it.
     */
    private BaiduMap baiduMap;

    // 定位相关信息，如，位置信息，方向信息，地址信息等，用来显示定位结果
    private LocationClient locationClient;

    // 导航信息相关信息，如，起点终点，路线，节点信息
    RoutePlanSearch routePlanSearch = null;
    /**
     * Route mode: 1 driving, 2 transit, 3 walking. searchRoute sets it before each request, and
     * result display casts by it.
     */
    private int travelMode = 2;

    // 反地理编码
    GeoCoder geoCoder = null;

    //从数据库中查询小区信息获得的信息，小区经纬度用来定位小区所在位置，及设置点击小区后获取小区信息
    private CommunityInfo community;
    // 我的位置、路线起点、路线终点
    private LatLng myLatLng;
    /**
     * fromLatLng is written by the location listener on each fix whose type is not 63. toLatLng is
     * written by the marker popup's route button or the navigation button. Both are read only when
     * a travel-mode button is tapped, so they hold the latest values at that moment.
     */
    LatLng fromLatLng, toLatLng;
    /**
     * Filled by loadBuildings from the last distinct building it keeps; only transit searches use
     * it, and it stays null when the community has no buildings.
     */
    private String cityName;
    /**
     * A new dialog is created for every search; whichever route callback answers dismisses the
     * current one.
     */
    private ProgressDialog progressDialog14;

    // 路线及楼栋弹窗
    private PopupWindow routeLineWindow;
    /**
     * The mode buttons dismiss the menu through this field, which showRouteMenu assigns before the
     * window is shown and so before any button can be tapped.
     */
    PopupWindow routeMenuWindow;
    /**
     * Rebuilt on every showRouteLine call. clearRouteOverlay hides it, rather than dismissing its
     * window, while the details list is open.
     */
    private MapLinePopWinView routeLinePopWin;
    private PopupWindow buildingWindow;
    private LinearLayout backLayout;
    BitmapDescriptor markerIcon;
    private LinearLayout detailsLayout;
    private TextView detailsTitle, detailsMsg;
    private ListView detailsList;
    /**
     * Hosts the map view (added in initListener) and anchors the route step popup at its bottom
     * edge.
     */
    LinearLayout mapContainer;

    //楼栋数据处理
    private FamilyInfoDao dataManager;

    // 按出行方式查询从起点到终点的路线
    private void searchRoute(PlanNode fromLatLng, PlanNode toLatLng, int flag) {
        // The field is overwritten on each call, so only the newest dialog can be dismissed by the
        // result callbacks.
        progressDialog14 = new ProgressDialog(this);
        progressDialog14.setMessage("路线查询中...");
        progressDialog14.show();
        // travelMode is set before the request because showRouteLine, which runs later inside the
        // result callback, casts each step by this value.
        if (flag == 1) {
            travelMode = 1;
            routePlanSearch.drivingSearch(new DrivingRoutePlanOption().from(fromLatLng).to(toLatLng));
        } else if (flag == 2) {
            travelMode = 2;
            // Transit planning also needs a city, and cityName is the only city source here.
            routePlanSearch.transitSearch(new TransitRoutePlanOption().from(fromLatLng).city(cityName).to(toLatLng));
        } else if (flag == 3) {
            travelMode = 3;
            routePlanSearch.walkingSearch(new WalkingRoutePlanOption().from(fromLatLng).to(toLatLng));
        }
    }

    /**
     * Set by each successful route result and cleared only in confirmExit, so a back press after a
     * route was found clears route state instead of asking to leave.
     */
    private boolean routeFound = false;

    /**
     * Replaces the step pager with the full step list, with the first step as the header message.
     * Tapping row i returns to the pager at page i and animates the map to waypoint i. steps and
     * positions share indexes because showRouteLine builds them together.
     */
    private void showRouteDetails(String title, final List steps, final List<LatLng> positions) {
        detailsLayout.setVisibility(View.VISIBLE);
        // The details layout is made visible first, so this call only hides the pager view and
        // keeps the route overlay and its window.
        clearRouteOverlay();
        detailsTitle.setText(title);
        // steps is never empty here: showRouteLine returns early for a route without steps, and
        // each step adds exactly one entry.
        detailsMsg.setText((CharSequence) steps.get(0));
        ArrayAdapter adapter = new ArrayAdapter(getApplicationContext(), R.layout.baidu_search_result, steps);
        detailsList.setAdapter(adapter);
        detailsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The pager is shown again before the details are hidden, so a later
                // clearRouteOverlay sees the details gone and can fully dismiss the route.
                routeLinePopWin.setVisibility(View.VISIBLE);
                detailsLayout.setVisibility(View.GONE);
                moveMapTo(positions.get(position));
                detailsMsg.setText((CharSequence) steps.get(position));
                routeLinePopWin.setCurrentItem(position);
            }
        });

    }

    private void showRouteLine(RouteLine route) {
        // Without this guard, steps would be empty and steps.get(0) in showRouteDetails would
        // fail.
        if (route == null || route.getAllStep() == null || route.getAllStep().size() == 0) {
            return;
        }
        // positions[i] holds the first waypoint of step i, and steps[i] holds its instruction
        // text.
        final List<LatLng> positions = new ArrayList<LatLng>();
        final List steps = new ArrayList();
        String title = formatRouteSummary(route.getDistance(), route.getDuration());
        // The step casts below rely on travelMode matching the kind of route passed in; a value
        // outside 1 to 3 leaves both lists empty.
        switch (travelMode) {
            case 1: {
                for (Object step : route.getAllStep()) {
                    DrivingRouteLine.DrivingStep drivingStep = (DrivingRouteLine.DrivingStep) step;
                    steps.add(drivingStep.getInstructions());
                    positions.add(((DrivingRouteLine.DrivingStep) step).getWayPoints().get(0));
                }
            }
            break;
            case 2: {
                for (Object step : route.getAllStep()) {
                    TransitRouteLine.TransitStep transitStep = (TransitRouteLine.TransitStep) step;
                    steps.add(transitStep.getInstructions());
                    positions.add(((TransitRouteLine.TransitStep) step).getWayPoints().get(0));
                }
            }
            break;
            case 3: {
                for (Object step : route.getAllStep()) {
                    WalkingRouteLine.WalkingStep walkingStep = (WalkingRouteLine.WalkingStep) step;
                    steps.add(walkingStep.getInstructions());
                    positions.add(((WalkingRouteLine.WalkingStep) step).getWayPoints().get(0));
                }
            }
            break;
        }
        // The page listener folds the index back into range before moving the map. For example,
        // with 5 positions, page 7 becomes 7 % 5 = 2, and page -3 becomes 3.
        routeLinePopWin = new MapLinePopWinView(getApplicationContext(), title, steps, new MapLinePopWinView.PageSelectListener() {
            @Override
            public void onLineSelected(int position) {
                if (position >= positions.size()) {
                    position %= positions.size();
                }
                if (position < 0) {
                    position = -position;
                }
                LatLng latLng = positions.get(position);
                moveMapTo(latLng);
            }
        });
        // Tapping the pager opens the full details list, using the same title, steps and
        // positions.
        routeLinePopWin.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRouteDetails(title, steps, positions);
            }
        });
        routeLineWindow = new PopupWindow(routeLinePopWin, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The route window spans the width, sits at the bottom centre of mapContainer and is
        // raised by 75 pixels.
        routeLineWindow.showAtLocation(mapContainer, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 75);
    }

    /**
     * The two text fields only display labels and are never read. The actual endpoints are
     * fromLatLng and toLatLng, which callers must set before this menu's buttons are tapped.
     */
    private void showRouteMenu(String toAddress) {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_baidu_route_menu, null);
        EditText startPoint = view.findViewById(R.id.startPoint);
        EditText endPoint = view.findViewById(R.id.endPoint);
        ImageButton bus = view.findViewById(R.id.bus);
        ImageButton drive = view.findViewById(R.id.drive);
        ImageButton walk = view.findViewById(R.id.walk);
        startPoint.setText("我的位置");
        endPoint.setText(toAddress);
        bus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each button dismisses the menu first, then builds plan nodes from the endpoint
                // fields as they are at tap time and passes its mode: 2 for transit, 1 for
                // driving, 3 for walking.
                routeMenuWindow.dismiss();
                PlanNode stNode = PlanNode.withLocation(fromLatLng);
                PlanNode enNode = PlanNode.withLocation(toLatLng);
                searchRoute(stNode, enNode, 2);
            }
        });
        drive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                routeMenuWindow.dismiss();
                PlanNode stNode = PlanNode.withLocation(fromLatLng);
                PlanNode enNode = PlanNode.withLocation(toLatLng);
                searchRoute(stNode, enNode, 1);
            }
        });
        walk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                routeMenuWindow.dismiss();
                PlanNode stNode = PlanNode.withLocation(fromLatLng);
                PlanNode enNode = PlanNode.withLocation(toLatLng);
                searchRoute(stNode, enNode, 3);
            }
        });

        // The menu is 20 pixels narrower than the screen and sits 5 dp above the bottom of the map
        // view.
        routeMenuWindow = new PopupWindow(view, ScreenUtils.screenWidth() - 20, ViewGroup.LayoutParams.WRAP_CONTENT);
        routeMenuWindow.setBackgroundDrawable(getResources().getDrawable(R.color.translucence));
        // Setting a background drawable lets touches outside the window dismiss it.
        routeMenuWindow.setOutsideTouchable(true);
        routeMenuWindow.showAtLocation(mapView, Gravity.BOTTOM, 0, ScreenUtils.dpToPx(getApplicationContext(), 5.0F));
    }


    /**
     * Must run after mapView exists. It sets zoom level 15 and turns on the my-location layer,
     * which setMyLocationData in the location listener needs. It also binds the details views used
     * by showRouteDetails, clearRouteOverlay and confirmExit.
     */
    private void initMap() {
        baiduMap = mapView.getMap();
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);   // 普通地图模式
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.zoomTo(15);
        baiduMap.setMapStatus(mapStatusUpdate);
        baiduMap.setMyLocationEnabled(true);

        markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_geo);
        detailsLayout = findViewById(R.id.detailsLL);
        detailsTitle = findViewById(R.id.details_title_tv);
        detailsMsg = findViewById(R.id.details_msg_tv);
        detailsList = findViewById(R.id.details_list);
    }

    private void initGeoCoder() {
        geoCoder = GeoCoder.newInstance();
        // Only reverse results are handled: a success toasts the found address, and a null or
        // failed result toasts a not-found message.
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
                // 前向地址编码
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                // 反向地址编码获得地址信息
                if (reverseGeoCodeResult != null && reverseGeoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
                    ToastUtils.showToast(MapSampleCheckActivity.this, reverseGeoCodeResult.getAddress());
                } else {
                    ToastUtils.showToast(MapSampleCheckActivity.this, "抱歉，未能找到结果");
                }

            }
        });
    }

    /**
     * Back presses unwind in stages. With a route and its details open, the first press hides the
     * details and, because they are now hidden, clearRouteOverlay fully removes the route. The
     * second press finds the window gone and only resets routeFound. The third press shows the
     * leave dialog.
     */
    private void confirmExit() {
        if (detailsLayout.getVisibility() == View.VISIBLE) {
            detailsLayout.setVisibility(View.GONE);
            clearRouteOverlay();
            return;
        }
        if (routeFound) {
            clearRouteOverlay();
            routeFound = false;
            return;
        }

        AlertDialog.Builder alerbBuilder = new AlertDialog.Builder(this);
        alerbBuilder.setMessage("您确认要离开吗？");
        alerbBuilder.setTitle("提示");
        alerbBuilder.setNegativeButton("取消", null);
        alerbBuilder.setPositiveButton("确认离开", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                MapSampleCheckActivity.this.finish();
            }
        });
        alerbBuilder.show();
    }

    /**
     * myLatLng is null until the first location fix, so the location button does nothing before
     * then.
     */
    private void moveMapTo(LatLng latLng) {
        if (latLng == null) {
            return;
        }
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(latLng);
        baiduMap.animateMapStatus(u);
    }

    /**
     * Marker extras must carry a "key" string, which is used to look up the community's active
     * buildings. With none found, no popup opens. The popup shows the first building's number and
     * address, and uses the total row count as the sample size.
     */
    private void initMarkerClickListener() {
        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(final Marker marker) {
                if (marker.getExtraInfo() != null) {
                    String key = (String) marker.getExtraInfo().get("key");
                    final List<FamilyInfo> buildings = dataManager.findActiveByCommunity(key);
                    if (buildings.size() == 0) {
                        return false;
                    }

                    View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.baidu_sampbuildings_dialog, null);
                    TextView detailTextView = view.findViewById(R.id.detail_btn);
                    TextView buildingNumTextView = (TextView) view.findViewById(R.id.building_num);
                    TextView buildingMsgTextView = (TextView) view.findViewById(R.id.building_msg);
                    TextView buildingAddress = (TextView) view.findViewById(R.id.building_address);
                    buildingNumTextView.setText("编号：" + buildings.get(0).getBuildingsNo());
                    buildingMsgTextView.setText("核户样本量：" + buildings.size());
                    buildingAddress.setText("地址：" + buildings.get(0).getAddress());

                    Button router = (Button) view.findViewById(R.id.routeBtn);
                    router.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The route target becomes the tapped marker's position. The menu
                            // opens for any network type other than -1, and otherwise a toast
                            // reports no network; the building window is dismissed in both cases.
                            toLatLng = marker.getPosition();
                            if (NetworkUtils.getNetworkType(getApplicationContext()) != -1) {
                                showRouteMenu(buildings.get(0).getAddress());
                            } else {
                                ToastUtils.showToast(getApplicationContext(), "没有网络");
                            }

                            buildingWindow.dismiss();
                        }
                    });
                    detailTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The detail button closes this screen.
                            MapSampleCheckActivity.this.finish();
                        }
                    });
                    // The building window is 40 pixels narrower than the screen and sits 100 dp
                    // below the top of the map view.
                    buildingWindow = new PopupWindow(view, ScreenUtils.screenWidth() - 40,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    buildingWindow.setBackgroundDrawable(getResources().getDrawable(R.color.translucence));
                    buildingWindow.setOutsideTouchable(true);
                    buildingWindow.showAtLocation(mapView, Gravity.TOP, 0, ScreenUtils.dpToPx(getApplicationContext(), 100.0F));
                }
                return false;
            }
        });
    }

    /**
     * Typed as a marker listener so that any of the three overlay types fits. While a route is
     * drawn, it is also the map's marker click listener.
     */
    private BaiduMap.OnMarkerClickListener routeOverlay;

    /**
     * Does nothing unless the route window is showing. With the details list open, it hides only
     * the pager view. Otherwise it dismisses the window, removes the overlay and restores the
     * building marker listener.
     */
    private void clearRouteOverlay() {
        if (routeLineWindow == null || !routeLineWindow.isShowing()) {
            return;
        }
        if (detailsLayout.getVisibility() == View.VISIBLE) {
            routeLinePopWin.setVisibility(View.GONE);
            return;
        }
        routeLineWindow.dismiss();
        // The overlay is removed by its own type, which may differ from travelMode after a failed
        // search in another mode.
        if (routeOverlay instanceof DrivingRouteOverlay) {
            ((DrivingRouteOverlay) routeOverlay).removeFromMap();
        } else if (routeOverlay instanceof TransitRouteOverlay) {
            ((TransitRouteOverlay) routeOverlay).removeFromMap();
        } else if (routeOverlay instanceof WalkingRouteOverlay) {
            ((WalkingRouteOverlay) routeOverlay).removeFromMap();
        }
        routeOverlay = null;
        // Gives marker clicks back to the building popup after the route overlay held them.
        initMarkerClickListener();
    }

    /**
     * Treats distance as metres and duration as seconds. For example, 12340 and 5400 give "12.34公里
     * 1小时30分钟", while 850 and 600 give "850米  10分钟". Leftover seconds are dropped, so 59 seconds
     * gives "0分钟".
     */
    private String formatRouteSummary(int distance, int duration) {
        String msg = "";
        int km = distance / 1000;
        if (km > 0) {
            msg += String.format("%.2f公里", (double) distance / 1000d);
        } else {
            msg += "" + distance + "米";
        }

        msg += "  ";
        int hour = duration / 3600;
        if (hour > 0) {
            msg += String.format("%d小时%d分钟", hour, (duration % 3600) / 60);
        } else {
            msg += String.format("%d分钟", duration / 60);
        }
        return msg;
    }

    /**
     * Keeps one row per building number and unit key. For example, two rows for building 3, unit 1
     * share the key "3_1", so only the first is kept. Only the first kept building gets a marker,
     * and a null query result leaves the map and cityName untouched.
     */
    private void loadBuildings() {
        List<FamilyInfo> buildings = dataManager.findByCommunity(community.getCommunityId());
        List<FamilyInfo> buildingsList = null;
        if (buildings != null) {
            List h = new ArrayList();
            buildingsList = new ArrayList<FamilyInfo>();
            FamilyInfo familyInfo;
            for (int i = 0; i < buildings.size(); i++) {
                familyInfo = buildings.get(i);
                // 每个楼栋单元只保留一条
                if (!h.contains(familyInfo.getBuildingsNo() + "_" + familyInfo.getCurrentUnit())) {
                    h.add(familyInfo.getBuildingsNo() + "_" + familyInfo.getCurrentUnit());
                    buildingsList.add(familyInfo);
                    cityName = familyInfo.getCityName();
                }
            }
            if (!buildingsList.isEmpty()) {
                MapOverlayUtils.addFamilyMarker(buildingsList.get(0), baiduMap, this);
            }
        }
    }

    /**
     * myLatLng follows every fix, while fromLatLng and the map's location dot change only when the
     * fix type is not 63. The location button can therefore move to a point that routing does not
     * use.
     */
    public class MyLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            double x = location.getLatitude();
            double y = location.getLongitude();
            myLatLng = new LatLng(x, y);

            MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius())
                    .direction(location.getDirection()).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            if (location.getLocType() != 63) {
                fromLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                baiduMap.setMyLocationData(locData);
            }
        }
    }

    /**
     * 初始化定位客户端
     */
    private void initLocation() {
        // Uses default client options. This runs inside the map-loaded callback, so locationClient
        // stays null until the map loads, which is why onDestroy checks it.
        locationClient = new LocationClient(currentActivity);

        LocationClientOption locationOption = new LocationClientOption();
        //注册监听函数
        MyLocationListener myLocationListener = new MyLocationListener();
        //注册监听
        locationClient.registerLocationListener(myLocationListener);
        //设置定位参数
        locationClient.setLocOption(locationOption);
    }

    /**
     * Location starts only after the map has loaded, so the first fix can be drawn on the location
     * layer.
     */
    private void initMapLoadListener() {
        baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                initLocation();

                //开始定位
                locationClient.start();
            }
        });
    }

    @Override
    public void initParams() {

    }

    /**
     * Needs the layout from initData for findViewById. It shifts the top bar down by the status
     * bar height, loads the community by the "info" extra and the current project id, and builds a
     * map view centred on it, which is not attached until initListener.
     */
    @Override
    public void initView() {
        View viewTop = findViewById(R.id.view_top);

        // 沉浸状态栏
        StatusBarTint.of(this).apply();

        RelativeLayout.LayoutParams vlp = (RelativeLayout.LayoutParams) viewTop.getLayoutParams();
        vlp.setMargins(0, StatusBarTint.getStatusBarHeight(currentActivity), 0, 0);
        viewTop.setLayoutParams(vlp);

        DbManager.DaoConfig daoConfig = DbConfigProvider.capiConfig();
        dataManager = new FamilyInfoDao(daoConfig, this);

        //根据小区Id及项目Id查询小区对象
        CommunityInfoDao communityDao = new CommunityInfoDao(daoConfig, this);
        community = communityDao.findByCommunityAndProject(getIntent().getStringExtra("info"), AppPrefs.getProjectId(MapSampleCheckActivity.this));

        LatLng communityLatLng = new LatLng(community.getLatitude(), community.getLongitude());
        BaiduMapOptions bo = new BaiduMapOptions().mapStatus(new MapStatus.Builder().target(communityLatLng).build());
        mapView = new TextureMapView(this, bo);
    }

    /**
     * Registers this activity as click listener for the ids handled in onClickEvent. The map view
     * is attached before initMap, which reads it, and markers are loaded last, after the click
     * listener is in place.
     */
    @Override
    public void initListener() {
        backLayout = findViewById(R.id.linBack);
        ImageView myLocation = findViewById(R.id.location_btn);
        TextView myCommunity = findViewById(R.id.my_community);
        TextView navigation = findViewById(R.id.navigation);
        myLocation.setOnClickListener(this);
        myCommunity.setOnClickListener(this);
        navigation.setOnClickListener(this);
        backLayout.setOnClickListener(this);

        mapContainer = findViewById(R.id.lv_map);
        mapContainer.addView(mapView);

        initMap();
        // 初始化搜索模块，注册搜索事件监听
        routePlanSearch = RoutePlanSearch.newInstance();
        routePlanSearch.setOnGetRoutePlanResultListener(this);

        // 地图加载完成后开始定位
        initMapLoadListener();

        //反地理编码
        initGeoCoder();

        // 点击marker显示楼栋信息
        initMarkerClickListener();

        //加载地图上的楼栋数据
        loadBuildings();
    }

    @Override
    public void initData() {
        // A window feature must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_map_sample_check);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (resultCode == 0) {
                ToastUtils.showToast(this, "用户取消了添加");
            }

            if (resultCode == 1) {
                String opt = data.getStringExtra("OperatorId");
                String name = data.getStringExtra("OperEnterName");
                Map<String, Object> defaultOperator = new HashMap<String, Object>();
                defaultOperator.put("Id", opt);
                defaultOperator.put("EnterpriseName", name);
            }
            if (resultCode == 2) {
                ToastUtils.showToast(this, "用户添加ERROR");
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through confirmExit's staged unwinding rather than finishing at once.
        confirmExit();
    }

    @Override
    public void onClickEvent(View v) {
        // Unlike the system back press, the back bar finishes without asking. The navigation
        // button routes to the community's stored coordinates.
        int id = v.getId();
        if (id == R.id.linBack) {
            finish();
        } else if (id == R.id.details_BackBtn) {
            detailsLayout.setVisibility(View.GONE);
        } else if (id == R.id.location_btn) {
            moveMapTo(myLatLng);
        } else if (id == R.id.my_community) {
            moveMapTo(new LatLng(community.getLatitude(), community.getLongitude()));
        } else if (id == R.id.navigation) {
            toLatLng = new LatLng(community.getLatitude(), community.getLongitude());
            showRouteMenu(community.getCommunityName());
        }
    }

    @Override
    protected void onDestroy() {
        // locationClient exists only if the map has loaded, so it is stopped only when present
        // before the map and geocoder are released.
        if (null != locationClient) {
            locationClient.stop();
        }
        baiduMap.setMyLocationEnabled(false);
        mapView.onDestroy();
        geoCoder.destroy();
        super.onDestroy();
    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult result) {
        // Each route callback dismisses the dialog first, then toasts on a null or failed result.
        // An ambiguous address also returns quietly after that toast.
        if (progressDialog14 != null) {
            progressDialog14.dismiss();
        }
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            ToastUtils.showToast(this, "抱歉，未找到合适线路");
        }
        if (result == null) {
            return;
        }
        //起终点或途经点地址有歧义
        if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            return;
        }
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            routeFound = true;
            // The old route must be cleared while routeOverlay still refers to it; assigning first
            // would remove the new overlay instead. This call restores the building listener,
            // which is replaced just below.
            clearRouteOverlay();
            DrivingRouteOverlay overlay = new DrivingRouteOverlay(baiduMap);
            routeOverlay = overlay;
            // From here the route overlay, not the building listener, receives marker clicks;
            // clearing the route reinstates the building listener.
            baiduMap.setOnMarkerClickListener(overlay);
            // Only the first of the returned route lines is drawn and listed.
            overlay.setData((DrivingRouteLine) result.getRouteLines().get(0));
            overlay.addToMap();
            overlay.zoomToSpan();
            showRouteLine(result.getRouteLines().get(0));
        }
    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult result) {
        if (progressDialog14 != null) {
            progressDialog14.dismiss();
        }
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            ToastUtils.showToast(this, "抱歉，未找到合适线路");
        }
        if (result == null) {
            return;
        }
        //起终点或途经点地址有歧义
        if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            return;
        }
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            routeFound = true;
            clearRouteOverlay();
            // Transit also clears the marker listener before installing its overlay as the
            // listener.
            baiduMap.setOnMarkerClickListener(null);
            TransitRouteOverlay overlay = new TransitRouteOverlay(baiduMap);
            routeOverlay = overlay;
            baiduMap.setOnMarkerClickListener(overlay);
            overlay.setData((TransitRouteLine) result.getRouteLines().get(0));
            overlay.addToMap();
            overlay.zoomToSpan();
            showRouteLine(result.getRouteLines().get(0));
        }
    }

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult result) {
        if (progressDialog14 != null) {
            progressDialog14.dismiss();
        }
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            ToastUtils.showToast(this, "抱歉，未找到合适线路");
        }
        if (result == null) {
            return;
        }
        if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            return;
        }
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            routeFound = true;
            clearRouteOverlay();
            // Walking follows the same order as driving: clear the old route, install the overlay
            // as the marker listener, draw it, zoom to it, then show the step pager.
            WalkingRouteOverlay overlay = new WalkingRouteOverlay(baiduMap);
            routeOverlay = overlay;
            baiduMap.setOnMarkerClickListener(overlay);
            overlay.setData((WalkingRouteLine) result.getRouteLines().get(0));
            overlay.addToMap();
            overlay.zoomToSpan();
            showRouteLine(result.getRouteLines().get(0));
        }
    }

    /**
     * Biking, indoor and mass transit searches are never issued here, so these callbacks have
     * nothing to handle.
     */
    @Override
    public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {
    }

    @Override
    public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

    }

    @Override
    public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {

    }

    /**
     * 当activity已存在，则可用startActivity打开一个新的activity
     * 此时，传过来的数据就需要通过onNewIntent(Intent intent)获取：
     */
    @Override
    protected void onNewIntent(Intent intent) {
        // Runs when an intent reaches the existing activity. Its extras replace marker's extra
        // info only when marker is set and the intent carries an "info" extra.
        Bundle bundle = intent.getExtras();
        if (marker != null && intent.getExtras().get("info") != null) {
            marker.setExtraInfo(bundle);
        }
        super.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map view follows the activity lifecycle, resuming and pausing together with it.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }
}
