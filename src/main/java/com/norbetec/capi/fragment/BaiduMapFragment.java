/*
 * Shows a Baidu map that follows the device location, plans walking, biking, driving and transit
 * routes to a chosen point, and draws a track line, group member markers or sample markers picked
 * with three check boxes. onViewCreated runs initView, which wires the location client,
 * orientation sensor, geocoder, route and suggestion searches, the DAOs and a sync service. The
 * callbacks then share fields such as bdLocation, destination, morePopupWindow and linePopWinView.
 * A destination comes from a long click, a pending map pick, a suggestion row, a marker popup or
 * the saved home address. The route search answers through the listener from
 * getOnGetRoutePlanResultListener, which draws the overlay and calls showRouteLines to build the
 * step popup. Tapping a member or sample marker opens a popup handled by MarkerPopupListener,
 * which reads this fragment's package-level fields directly.
 */
package com.norbetec.capi.fragment;

import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.baidu.mapapi.map.offline.MKOfflineMapListener;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult.ERRORNO;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.route.BikingRouteLine;
import com.baidu.mapapi.search.route.BikingRoutePlanOption;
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
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.norbetec.capi.R;
import com.norbetec.capi.activity.OfflineMapActivity;
import com.norbetec.capi.bean.Data;
import com.norbetec.capi.bean.SampleGpsLog;
import com.norbetec.capi.bean.UserBase;
import com.norbetec.capi.bean.UserExtension;
import com.norbetec.capi.bean.WalkTrack;
import com.norbetec.capi.client.receive.ConnectionChangeReceiver;
import com.norbetec.capi.databinding.FragmentBaidumapBinding;
import com.norbetec.capi.ui.MapLinePopWinView;
import com.norbetec.capi.ui.MapMarkerClickShowView;
import com.norbetec.capi.ui.MapMenuPopWin;
import com.norbetec.capi.ui.RoundImageView;

import app.adapter.SearchSuggestionAdapter;
import app.dao.SampleDataDao;
import app.dao.UserBaseDao;
import app.dao.UserExtensionDao;
import app.dao.WalkTrackDao;
import app.device.DeviceUtils;
import util.DbConfigProvider;
import app.util.MapTrackUtils;
import app.util.NetworkUtils;
import app.util.SyncService;

import com.bumptech.glide.Glide;

import overlay.BikingRouteOverlay;
import overlay.DrivingRouteOverlay;
import overlay.TransitRouteOverlay;
import overlay.WalkingRouteOverlay;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;

import prefs.AppPrefs;

public class BaiduMapFragment extends Fragment implements BaiduMap.OnMapLongClickListener,
        CompoundButton.OnCheckedChangeListener, View.OnClickListener, AdapterView.OnItemClickListener,
        RadioGroup.OnCheckedChangeListener, MKOfflineMapListener, BaiduMap.OnMapClickListener, SensorEventListener {
    /**
     * Cleared after the first fix that centres the map and saves its position, and only read while
     * aCent is false.
     */
    private boolean firstLocation = true;

    /**
     * When true, neither the restore of the saved centre in initView nor the first location fix
     * moves the camera.
     */
    public boolean aCent = false;
    public LocationClient mLocationClient = null;
    /**
     * Registered on mLocationClient in initView and unregistered in onDestroy.
     */
    public BDAbstractLocationListener myListener = new MyLocationListener();
    /**
     * Initialised with this fragment as its listener; checkOfflineMapUpdate reads its update list
     * and startOfflineDownload starts a city download.
     */
    private MKOfflineMap mOffline = null;
    public BaiduMap mBaiduMap;
    /**
     * Current route target, written by a long click, a map pick, a suggestion row, the home
     * shortcut and MarkerPopupListener. The map-mode radio group reuses it to run the search again
     * in another mode.
     */
    LatLng destination;
    FragmentBaidumapBinding binding;
    Context context;
    /**
     * Bottom popup that holds linePopWinView. Each showRouteLines call builds a new one; the
     * detail back button and showRouteDetail show it again, and isRoutePopupHidden tests it.
     */
    private PopupWindow morePopupWindow;
    /**
     * Popup for a tapped member or sample marker; each tap replaces it, and it is dismissed before
     * a mode change.
     */
    private PopupWindow markerPopupWindow;
    private MapMarkerClickShowView mapMarkerClickShowView;
    private MapLinePopWinView linePopWinView;
    private MapMenuPopWin mapMenuPopWin;
    /**
     * Shown before each asynchronous search or sync and dismissed by the result handlers; package
     * access lets MarkerPopupListener show it as well.
     */
    ProgressDialog progressDialog;
    private RoutePlanSearch routePlanSearch;
    /**
     * Latest fix from MyLocationListener. It stays null until the first fix, and until then every
     * route search sends no request.
     */
    private BDLocation bdLocation;
    /**
     * Guards the one-time offline map check and the save of the city code on the first fix.
     */
    private boolean isFirstLoc = true;
    /**
     * Backing list of the suggestion adapter; each result refills it in place, so the same adapter
     * shows the new rows.
     */
    private List suggestionList;
    /**
     * Package access so MarkerPopupListener can count and list the samples at a marker.
     */
    SampleDataDao sampleDao;
    private UserBaseDao userBaseDao;
    private NotificationManager manager;
    private SensorManager mSensorManager;
    private UserExtensionDao userExtensionDao;
    private WalkTrackDao walkTrackDao;
    private ConnectionChangeReceiver connectionChangeReceiver;
    private SyncService syncService;

    private SuggestionSearch mSuggestionSearch;
    private SearchSuggestionAdapter adapter;
    private GeoCoder geoCoder;
    /**
     * Set in onAttach only when the activity implements UploadCallback, and cleared in onDetach;
     * while it is null, showTips shows nothing.
     */
    private UploadCallback hostActivity;
    /**
     * The city code of the first fix is saved here under the key cityID.
     */
    private SharedPreferences offlineIdShare;// 离线地图sp


    /**
     * Creates the fragment with an empty argument bundle.
     */
    public static BaiduMapFragment newInstance() {
        BaiduMapFragment mapFragment = new BaiduMapFragment();
        Bundle bundle = new Bundle();
        mapFragment.setArguments(bundle);
        return mapFragment;
    }

    private void showTips() {
        // The named flag for this class suppresses the tips; once it is set, this returns before
        // inflating anything.
        boolean flag = AppPrefs.getNamedFlag(context, BaiduMapFragment.class.getSimpleName());
        if (flag) {
            return;
        }
        // The two lists are parallel: the first anchor, the rg_select group, goes with the first
        // tip text, and the my-location button goes with the second.
        List list = new ArrayList();
        List<View> views = new ArrayList<View>();
        View tipView = LayoutInflater.from(context).inflate(R.layout.custom_tipview, null);
        ((TextView) tipView.findViewById(R.id.tv_explain)).setText(getResources().getString(R.string.click_map_use_location));
        View tipView2 = LayoutInflater.from(context).inflate(R.layout.custom_tipview, null);
        ((TextView) tipView2.findViewById(R.id.tv_explain)).setText(getResources().getString(R.string.map_check_information));
        list.add(binding.rgSelect);
        list.add(binding.btnMyLocation);
        views.add(tipView);
        views.add(tipView2);
        if (hostActivity != null) {
            hostActivity.showTipViews(list, views, BaiduMapFragment.class.getSimpleName());
        }
    }

    private void showDestinationMarker(LatLng ll) {
        // The marker carries no extra info bundle, so onMarkerClick returns false when it is
        // tapped.
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_en);
        OverlayOptions option = new MarkerOptions().position(ll).icon(bitmap);
        mBaiduMap.addOverlay(option);
    }

    private void showSearchDetailView(String addr, List times, List<LatLng> point) {
        // Swaps the route popup for the full step list. addr is the distance and time text from
        // showRouteLines and becomes the title. The address line starts on the first step, so
        // times must not be empty.
        morePopupWindow.dismiss();
        binding.includeLayout.detailLayout.setVisibility(View.VISIBLE);
        binding.includeLayout.titleView.setText(addr);
        binding.includeLayout.addressView.setText((CharSequence) times.get(0));
        ArrayAdapter adapter = new ArrayAdapter(getActivity(), android.R.layout.simple_list_item_1, times);
        binding.includeLayout.detailList.setAdapter(adapter);
        // Each row tap goes to onSuggestionItemSelected with the parallel point list, so row i
        // moves to the first point of step i.
        binding.includeLayout.detailList
                .setOnItemClickListener((parent, view, position, id) -> onSuggestionItemSelected(point, times, parent, view, position, id));
    }

    /**
     * 显示搜索详细线路路线
     */
    private void showRouteLines(RouteLine routeLines) {
        if (routeLines == null || routeLines.getAllStep() == null || routeLines.getAllStep().size() == 0) return;//防止空指针：交通路线为空
        // step and point stay parallel: entry i of step is the instruction and entry i of point is
        // the first way point of the same step. The click handlers index both lists with one
        // position.
        List<String> step = new ArrayList();
        List<LatLng> point = new ArrayList<LatLng>();
        String distanceAndTime = MapTrackUtils.formatDistanceAndTime(routeLines.getDistance(), routeLines.getDuration());
        // The step type is chosen from the checked map-mode button, not from the result, so the
        // button must match the search that produced routeLines. Every caller checks it before the
        // asynchronous result arrives.
        if (binding.rbMapTran.isChecked()) {
            for (TransitRouteLine.TransitStep transitStep : (List<TransitRouteLine.TransitStep>) routeLines.getAllStep()) {
                step.add(transitStep.getInstructions());
                List<LatLng> latLngs = transitStep.getWayPoints();
                // Only the first way point of each step is kept, as the camera target for that
                // step.
                LatLng latLng = latLngs.get(0);
                point.add(latLng);
            }
        } else if (binding.rbMapDrive.isChecked()) {
            for (DrivingRouteLine.DrivingStep drivingStep : (List<DrivingRouteLine.DrivingStep>) routeLines.getAllStep()) {
                step.add(drivingStep.getInstructions());
                List<LatLng> latLngs = drivingStep.getWayPoints();
                LatLng latLng = latLngs.get(0);
                point.add(latLng);

            }
        } else if (binding.rbMapBike.isChecked()) {
            for (BikingRouteLine.BikingStep bikingStep : (List<BikingRouteLine.BikingStep>) routeLines.getAllStep()) {
                step.add(bikingStep.getInstructions());
                List<LatLng> latLngs = bikingStep.getWayPoints();
                LatLng latLng = latLngs.get(0);
                point.add(latLng);
            }
        } else if (binding.rbMapWalk.isChecked()) {
            for (WalkingRouteLine.WalkingStep walkingStep : (List<WalkingRouteLine.WalkingStep>) routeLines.getAllStep()) {
                step.add(walkingStep.getInstructions());
                List<LatLng> latLngs = walkingStep.getWayPoints();
                LatLng latLng = latLngs.get(0);
                point.add(latLng);
            }
        }

        // Tapping a step moves the camera through onRouteStepSelected. The detail button opens
        // showSearchDetailView with the same three values.
        linePopWinView = new MapLinePopWinView(getActivity(), distanceAndTime, step, position -> onRouteStepSelected(point, position));
        // The operate bar stays hidden while a route is shown; resetMapState shows it again.
        binding.linMapOperate.setVisibility(View.GONE);
        linePopWinView.setListener(v -> onRouteDetailClick(distanceAndTime, step, point, v));
        // The old popup is closed before the field is replaced, or it would stay on screen with no
        // reference left to dismiss it.
        if (morePopupWindow != null) {
            morePopupWindow.dismiss();
        }
        morePopupWindow = new PopupWindow(linePopWinView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        morePopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        morePopupWindow.showAtLocation(binding.lvMap, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // Closes the spinner that the caller showed before the search.
        progressDialog.dismiss();

    }

    /**
     * 开始定位
     */
    private void start() {
        // Fixes reach myListener every 2000 ms as set by configureLocationOption, which initView
        // runs first.
        mLocationClient.start();
    }

    /**
     * 搜索自行车路线
     *
     */
    private void searchBikingRoute(LatLng latLng) {
        // The mode check boxes are hidden even when there is no fix yet; in that case no request
        // is sent and no result callback follows.
        setSearchViewsVisible(true);
        if (bdLocation != null) {
            double latitude = bdLocation.getLatitude();
            double longitude = bdLocation.getLongitude();
            // The route runs from the latest fix to the given point; the answer arrives in
            // onGetBikingRouteResult.
            PlanNode stNode = PlanNode.withLocation(new LatLng(latitude, longitude));
            PlanNode enNode = PlanNode.withLocation(latLng);
            routePlanSearch.bikingSearch(new BikingRoutePlanOption().from(stNode).to(enNode));
        }
    }

    /**
     * 搜索自驾路线
     *
     */
    private void searchDrivingRoute(LatLng latLng) {
        // Same as searchBikingRoute, with the result going to onGetDrivingRouteResult.
        setSearchViewsVisible(true);
        if (bdLocation != null) {
            double latitude = bdLocation.getLatitude();
            double longitude = bdLocation.getLongitude();
            PlanNode stNode = PlanNode.withLocation(new LatLng(latitude, longitude));
            PlanNode enNode = PlanNode.withLocation(latLng);
            routePlanSearch.drivingSearch(new DrivingRoutePlanOption().from(stNode).to(enNode));
        }
    }

    /**
     * 搜索交通路线
     */
    private void searchTransitRoute(LatLng latLng) {
        setSearchViewsVisible(true);
        // Transit planning is scoped to a city, so no request is sent when the fix has no city
        // name.
        if (bdLocation != null && !TextUtils.isEmpty(bdLocation.getCity())) {
            double latitude = bdLocation.getLatitude();
            double longitude = bdLocation.getLongitude();
            PlanNode stNode = PlanNode.withLocation(new LatLng(latitude, longitude));
            PlanNode enNode = PlanNode.withLocation(latLng);
            routePlanSearch.transitSearch(new TransitRoutePlanOption().from(stNode).city(bdLocation.getCity()).to(enNode));
        }
    }

    /**
     * 搜索步行路线
     */
    final void searchWalkingRoute(LatLng latLng) {
        // Package access so MarkerPopupListener can plan a walk to a tapped marker; the result
        // goes to onGetWalkingRouteResult.
        setSearchViewsVisible(true);
        if (bdLocation != null) {
            double latitude = bdLocation.getLatitude();
            double longitude = bdLocation.getLongitude();
            PlanNode stNode = PlanNode.withLocation(new LatLng(latitude, longitude));
            PlanNode enNode = PlanNode.withLocation(latLng);
            routePlanSearch.walkingSearch(new WalkingRoutePlanOption().from(stNode).to(enNode));
        }
    }

    //绘制轨迹
    private void drawTrackLine() {
        List<LatLng> points = new ArrayList<LatLng>();
        long days = AppPrefs.getDay(context);
        // Converts the stored day count to milliseconds. For example, 3 days gives 3*24*3600*1000
        // = 259200000. days is a long, so the product uses long arithmetic.
        long time = days * 24 * 3600 * 1000;
        List<WalkTrack> data = walkTrackDao.findRecentTracks(time);
        // A line needs at least two points, so fewer than two rows ends with a toast.
        if (data.size() < 2) {
            Toast.makeText(context, getResources().getString(R.string.now_no_data), Toast.LENGTH_SHORT).show();
            return;
        }
        for (int i = 0; i < data.size(); i++) {
            double lat = data.get(i).getLatitude();
            double lng = data.get(i).getLongitude();
            // A row is skipped only when both coordinates are exactly zero; a row with one zero
            // coordinate is kept.
            if (lat != 0 || lng != 0) {
                // The first 300 rows are all kept, and after that only odd indices, which halves
                // the density. With 400 rows, indices 0 to 299 plus 301, 303 … 399 give 350
                // points.
                if (i < 300) {
                    LatLng latLng = new LatLng(lat, lng);
                    points.add(latLng);
                } else {
                    if (i % 2 == 1) {
                        LatLng latLng = new LatLng(lat, lng);
                        points.add(latLng);
                    }
                }
            }
        }

        // The camera moves to the first row that the DAO returned.
        WalkTrack walkTrack = data.get(0);
        double lat1 = walkTrack.getLatitude();
        double lng1 = walkTrack.getLongitude();
        LatLng latLng = new LatLng(lat1, lng1);
        MapTrackUtils.animateToLatLng(latLng, mBaiduMap);
        //绘制    函数参数:轨迹线的宽度,轨迹线的颜色,list集合<LatLng>类型
        OverlayOptions polylineOptions = new PolylineOptions().width(5).color(0xAAFF0000).points(points);
        mBaiduMap.addOverlay(polylineOptions);
    }

    private void showMemberMarkers() {

        // Loads the project's other users from the local table. The group check box either syncs
        // first, and onSyncSuccess then calls this, or calls it directly when offline.
        List<UserBase> userBases = userBaseDao.findOthersByProjectId(AppPrefs.getProjectId(context));
        ArrayList overlays = new ArrayList();
        if (userBases == null || userBases.size() == 0) {
            Toast.makeText(getActivity(), getResources().getString(R.string.now_no_location_data), Toast.LENGTH_SHORT).show();
            return;
        }
        //绘制
        for (int i = 0; i < userBases.size(); i++) {
            double lat = userBases.get(i).getLat();
            double lng = userBases.get(i).getLng();
            // Coordinates are cut to int before the zero test, so any value strictly between -1
            // and 1, such as 0.7, also skips the member.
            if ((int) lat == 0 || (int) lng == 0) {
                continue;
            }
            String userName = userBases.get(i).getUserName();
            String imgSrc = userBases.get(i).getImgSrc();
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_marker_member, null);
            RoundImageView roundImageView = (RoundImageView) view.findViewById(R.id.marker_member_img);
            LatLng latLng = new LatLng(lat, lng);
            TextView textView = (TextView) view.findViewById(R.id.marker_member_name_tv);
            textView.setText(userName);
            if (!TextUtils.isEmpty(imgSrc)) {
                Glide.with(getActivity()).load(imgSrc).centerCrop().placeholder(R.drawable.usericon).into(roundImageView);
            } else {
                roundImageView.setImageResource(R.drawable.usericon);
            }
            //显示覆盖物的布局 转换为bitmap位图
            BitmapDescriptor bimpDescriptor = BitmapDescriptorFactory.fromView(view);
            OverlayOptions markerOptions = new MarkerOptions().position(latLng).icon(bimpDescriptor);
            Overlay overLay = mBaiduMap.addOverlay(markerOptions);
            //设置标识  用于监听
            Bundle bundle = new Bundle();
            // The type key picks the branch in onMarkerClick and MarkerPopupListener; UserBase is
            // stored as Serializable and read back with getSerializable.
            bundle.putString("type", "Member");
            bundle.putSerializable("data", (Serializable) userBases.get(i));
            overLay.setExtraInfo(bundle);
            overlays.add(overLay);
        }

        // Frames all member markers and installs the marker click listener that reads these
        // bundles.
        fitMarkersToView(overlays);
        progressDialog.dismiss();
    }

    private void setMarkerClickListener(ArrayList overlays) {
        // Replaces any route-step marker listener set by a route result handler; those handlers
        // replace this one in turn.
        mBaiduMap.setOnMarkerClickListener(marker -> onMarkerClick(overlays, marker));
    }

    private void showAddressDialog() {
        // Shows the saved home address in the go-home bar; reverseGeocode writes it when it is
        // given a preferences object. An empty value keeps the layout's own text.
        String address = AppPrefs.openPrefs(getActivity(), "address").getString("addressInfo", "");
        if (!TextUtils.isEmpty(address)) {
            binding.tvGohome.setText(address);
        }
    }

    /**
     * 逆地理编码搜索，然后保存地址信息
     */
    private void reverseGeocode(LatLng latLng, TextView textView, SharedPreferences sp) {

        ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption();
        reverseGeoCodeOption.location(latLng);
        // The geocoder holds one listener, so each call replaces the earlier target view and
        // preferences.
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                String addressInfo = reverseGeoCodeResult.getAddress();
                // A result with an empty address changes nothing.
                if (!TextUtils.isEmpty(addressInfo)) {
                    textView.setText(addressInfo);
                    // With sp present (the set-home menu item), the address and the clicked point
                    // are saved, as floats for the go-home button, and then the map is cleared.
                    // With sp null (long click or map pick), only the popup text is filled.
                    if (sp != null) {
                        sp.edit()
                                .putString("addressInfo", addressInfo)//地址
                                .putFloat("latitude", (float) latLng.latitude)
                                .putFloat("longitude", (float) latLng.longitude)
                                .apply();
                        Toast.makeText(getActivity(), getResources().getString(R.string.setting_success), Toast.LENGTH_SHORT).show();
                        mBaiduMap.clear();
                    }
                }
            }
        });
        geoCoder.reverseGeoCode(reverseGeoCodeOption);
    }

    /**
     * 检查离线地图是否需要更新
     */
    private void checkOfflineMapUpdate() {
        try {
            // Runs only on Wi-Fi when the fix has a city code. bdLocation is never null here
            // because the only caller is the location listener after it stores a fix.
            if (NetworkUtils.getNetworkType(context) == ConnectivityManager.TYPE_WIFI && !TextUtils.isEmpty(bdLocation.getCityCode())) {
                // parseInt throws on a non-numeric code, and the catch below swallows that and any
                // other failure.
                int cityId = Integer.parseInt(bdLocation.getCityCode());
                ArrayList<MKOLUpdateElement> updateInfo = mOffline.getAllUpdateInfo();

                // A null list starts a download of the current city. A non-empty list without the
                // current city also starts one: if the list holds city A and the fix is in city B,
                // B is downloaded. A list that already holds the city, or an empty list, starts
                // nothing.
                if (updateInfo == null) {
                    startOfflineDownload(cityId);
                } else {
                    boolean isUpdate = true;
                    for (int i = 0; i < updateInfo.size(); i++) {
                        if (updateInfo.get(i).cityID == cityId) {
                            isUpdate = false;
                            break;
                        }
                    }
                    if (updateInfo.size() > 0 && isUpdate) {
                        startOfflineDownload(cityId);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startOfflineDownload(int cityId) {
        // Download progress comes back through onGetOfflineMapState, which ignores it.
        mOffline.start(cityId);
    }

    private void configureLocationOption() {
        // Asks for a high-accuracy fix every 2000 ms with GPS on, including address, description
        // and nearby POI data. The address option supplies the city name and city code that the
        // transit search, suggestions and offline check read.
        LocationClientOption locationClientOption = new LocationClientOption();
        locationClientOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        locationClientOption.setCoorType("bd09ll");
        locationClientOption.setScanSpan(2000);
        locationClientOption.setIsNeedAddress(true);
        locationClientOption.setOpenGps(true);
        locationClientOption.setLocationNotify(true);
        locationClientOption.setIsNeedLocationDescribe(true);
        locationClientOption.setIsNeedLocationPoiList(true);
        locationClientOption.setIgnoreKillProcess(false);
        locationClientOption.SetIgnoreCacheException(false);
        locationClientOption.setEnableSimulateGps(false);
        mLocationClient.setLocOption(locationClientOption);
    }

    private void initSuggestionSearch() {
        // Results go to onGetSuggestion, which refills the list behind lv_query.
        mSuggestionSearch = SuggestionSearch.newInstance();
        mSuggestionSearch.setOnGetSuggestionResultListener(onGetSuggestion);
    }

    private boolean onMarkerClick(ArrayList overlays, Marker marker) {
        //点击不同覆盖物进入不同响应事件
        Bundle bundle = marker.getExtraInfo();
        // A marker without a bundle, such as the destination marker, returns false and is left to
        // the map.
        if (bundle == null) return false;
        String type = bundle.getString("type", "");
        // Any earlier marker popup is closed before a new one replaces the field.
        dismissMarkerPopup();
        if (!TextUtils.isEmpty(type)) {
            // The listener keeps the type, bundle, overlay list and tapped marker so the popup's
            // buttons can act on them later.
            mapMarkerClickShowView = new MapMarkerClickShowView(getActivity(), new MarkerPopupListener(this, type, bundle, overlays, marker));
            markerPopupWindow = new PopupWindow(mapMarkerClickShowView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            markerPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            markerPopupWindow.showAtLocation(binding.lvMap, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            // Member bundles hold a Serializable UserBase and sample bundles a Parcelable Data,
            // matching how showMemberMarkers and showSampleMarkers stored them.
            if (type.equals("Member")) {
                UserBase userBase = (UserBase) bundle.getSerializable("data");
                String userName = userBase.getUserName();
                mapMarkerClickShowView.setMsg(userName);
            } else if (type.equals("Sample")) {
                Data data = bundle.getParcelable("data");
                String sName = data.getAddress();
                mapMarkerClickShowView.setMsg(sName);
            }
            return true;
        } else {
            return false;
        }
    }

    private void onSuggestionItemSelected(List point, List times, AdapterView parent, View view, int position, long id) {
        // Handles a row of the detail list. It shows the route popup again, hides the list, moves
        // to that step's first point and selects the same index in linePopWinView. point and times
        // have the same size because showRouteLines filled them together.
        if (morePopupWindow != null) {
            morePopupWindow.showAtLocation(binding.lvMap, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
        binding.includeLayout.detailLayout.setVisibility(View.GONE);
        MapTrackUtils.animateToLatLng((LatLng) point.get(position), mBaiduMap);
        binding.includeLayout.addressView.setText((CharSequence) times.get(position));
        linePopWinView.setCurrentItem(position);
    }

    private void onRouteStepSelected(List point, int position) {
        // An index past the end wraps around, so position 7 with 5 points gives 2. A negative
        // index is mirrored, so -2 becomes 2.
        if (position >= point.size()) {
            position = position % point.size();
        }
        MapTrackUtils.animateToLatLng((LatLng) point.get(position < 0 ? -position : position), mBaiduMap);
    }

    private void onRouteDetailClick(String addr, List time, List<LatLng> point, View view) {
        showSearchDetailView(addr, time, point);
    }

    private OnGetRoutePlanResultListener getOnGetRoutePlanResultListener() {
        // One listener serves every route search, and each mode handler runs the same three checks
        // on its result.
        return new OnGetRoutePlanResultListener() {
            @Override
            public void onGetWalkingRouteResult(WalkingRouteResult result) {
                if (result == null || result.error != ERRORNO.NO_ERROR) {//防止百度搜索错误时出现空指针
                    // Any failure, a null result included, shows a toast and closes the route
                    // popup and spinner. The method then goes on to the checks below, which return
                    // early for a null result.
                    Toast.makeText(getActivity(), getResources().getString(R.string.sorry_no_suitable_route_has_bean_found), Toast.LENGTH_SHORT).show();
                    if (morePopupWindow != null) {
                        morePopupWindow.dismiss();
                    }
                    progressDialog.dismiss();
                }
                // The ambiguous-address error ends the handler here after a toast.
                if (result != null && result.error == ERRORNO.AMBIGUOUS_ROURE_ADDR) {
                    progressDialog.dismiss();
                    Toast.makeText(getActivity(), getResources().getString(R.string.sorry_no_suitable_route_has_bean_found), Toast.LENGTH_SHORT).show();
                    return;
                }
                // On success the first route line is drawn and the marker listener switches to
                // step lookup for that route. The camera then fits the route, and showRouteLines
                // builds the step popup.
                if (result != null && result.error == ERRORNO.NO_ERROR) {
                    WalkingRouteOverlay walkingRouteOverlay = new WalkingRouteOverlay(mBaiduMap);
                    // This replaces onMarkerClick, so member and sample markers do nothing until
                    // fitMarkersToView installs it again.
                    mBaiduMap.setOnMarkerClickListener(m -> onWalkingMarkerClick(result, m));
                    walkingRouteOverlay.setData(result.getRouteLines().get(0));
                    walkingRouteOverlay.addToMap();
                    walkingRouteOverlay.zoomToSpan();
                    showRouteLines(result.getRouteLines().get(0));
                }
            }

            @Override
            public void onGetTransitRouteResult(TransitRouteResult result) {
                // Same three checks and drawing as the walking handler, with the transit overlay
                // and transit step lookup.
                if (result == null || result.error != ERRORNO.NO_ERROR) {//防止百度搜索错误时出现空指针
                    Toast.makeText(getActivity(), getResources().getString(R.string.sorry_no_suitable_route_has_bean_found), Toast.LENGTH_SHORT).show();
                    if (morePopupWindow != null) {
                        morePopupWindow.dismiss();
                    }
                    progressDialog.dismiss();
                }
                if (result != null && result.error == ERRORNO.AMBIGUOUS_ROURE_ADDR) {
                    progressDialog.dismiss();
                    Toast.makeText(getActivity(), getResources().getString(R.string.sorry_no_suitable_route_has_bean_found), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (result != null && result.error == ERRORNO.NO_ERROR) {
                    TransitRouteOverlay transitRouteOverlay = new TransitRouteOverlay(mBaiduMap);
                    mBaiduMap.setOnMarkerClickListener(m -> onTransitMarkerClick(result, m));
                    transitRouteOverlay.setData(result.getRouteLines().get(0));
                    transitRouteOverlay.addToMap();
                    transitRouteOverlay.zoomToSpan();
                    showRouteLines(result.getRouteLines().get(0));
                }
            }

            @Override
            public void onGetMassTransitRouteResult(MassTransitRouteResult arg0) {

            }

            @Override
            public void onGetIndoorRouteResult(IndoorRouteResult arg0) {

            }

            @Override
            public void onGetDrivingRouteResult(DrivingRouteResult result) {
                //创建DrivingRouteOverlay实例
                if (result == null || result.error != ERRORNO.NO_ERROR) {//防止百度搜索错误时出现空指针
                    // Same flow as the walking handler, with the driving overlay and driving step
                    // lookup.
                    Toast.makeText(getActivity(), getResources().getString(R.string.sorry_no_suitable_route_has_bean_found), Toast.LENGTH_SHORT).show();
                    if (morePopupWindow != null) {
                        morePopupWindow.dismiss();
                    }
                    progressDialog.dismiss();
                }
                if (result != null && result.error == ERRORNO.AMBIGUOUS_ROURE_ADDR) {
                    progressDialog.dismiss();
                    Toast.makeText(getActivity(), getResources().getString(R.string.sorry_no_suitable_route_has_bean_found), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (result != null && result.error == ERRORNO.NO_ERROR) {
                    DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(mBaiduMap);
                    mBaiduMap.setOnMarkerClickListener(m -> onDrivingMarkerClick(result, m));
                    drivingRouteOverlay.setData(result.getRouteLines().get(0));
                    drivingRouteOverlay.addToMap();
                    drivingRouteOverlay.zoomToSpan();
                    showRouteLines(result.getRouteLines().get(0));
                }
            }

            @Override
            public void onGetBikingRouteResult(BikingRouteResult result) {
                if (result == null || result.error != ERRORNO.NO_ERROR) {//防止百度搜索错误时出现空指针
                    // Same flow as the walking handler, with the biking overlay and biking step
                    // lookup.
                    Toast.makeText(getActivity(), getResources().getString(R.string.sorry_no_suitable_route_has_bean_found), Toast.LENGTH_SHORT).show();
                    if (morePopupWindow != null) {
                        morePopupWindow.dismiss();
                    }
                    progressDialog.dismiss();
                }
                if (result != null && result.error == ERRORNO.AMBIGUOUS_ROURE_ADDR) {
                    progressDialog.dismiss();
                    Toast.makeText(getActivity(), getResources().getString(R.string.sorry_no_suitable_route_has_bean_found), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (result != null && result.error == ERRORNO.NO_ERROR) {
                    BikingRouteOverlay bikingRouteOverlay = new BikingRouteOverlay(mBaiduMap);
                    mBaiduMap.setOnMarkerClickListener(m -> onBikingMarkerClick(result, m));
                    bikingRouteOverlay.setData(result.getRouteLines().get(0));
                    bikingRouteOverlay.addToMap();
                    bikingRouteOverlay.zoomToSpan();
                    showRouteLines(result.getRouteLines().get(0));
                }
            }
        };
    }

    private boolean onDrivingMarkerClick(DrivingRouteResult result, Marker marker) {
        // Looks for the step whose entrance equals the tapped marker's position exactly and
        // selects it in the popup. When the popup or its view is missing, it only moves the camera
        // and keeps scanning. If nothing matches it returns false and the map handles the tap.
        List<DrivingRouteLine.DrivingStep> allStep = result.getRouteLines().get(0).getAllStep();
        for (int i = 0; i < allStep.size(); i++) {
            if (marker.getPosition().latitude == allStep.get(i).getEntrance().getLocation().latitude && marker.getPosition().longitude == allStep.get(i).getEntrance().getLocation().longitude) {
                if (morePopupWindow == null || linePopWinView == null) {
                    MapTrackUtils.animateToLatLng(marker.getPosition(), mBaiduMap);
                    continue;
                }
                linePopWinView.setCurrentItem(i);
                return true;
            }
        }
        return false;
    }

    private boolean onBikingMarkerClick(BikingRouteResult result, Marker marker) {
        // Same exact-position matching as onDrivingMarkerClick, over biking steps.
        List<BikingRouteLine.BikingStep> allStep = result.getRouteLines().get(0).getAllStep();
        for (int i = 0; i < allStep.size(); i++) {
            if (marker.getPosition().latitude == allStep.get(i).getEntrance().getLocation().latitude && marker.getPosition().longitude == allStep.get(i).getEntrance().getLocation().longitude) {
                if (morePopupWindow == null || linePopWinView == null) {
                    MapTrackUtils.animateToLatLng(marker.getPosition(), mBaiduMap);
                    continue;
                }
                linePopWinView.setCurrentItem(i);
                return true;
            }
        }
        return false;
    }

    private boolean onTransitMarkerClick(TransitRouteResult result, Marker marker) {
        // Same exact-position matching as onDrivingMarkerClick, over transit steps.
        List<TransitRouteLine.TransitStep> allStep = result.getRouteLines().get(0).getAllStep();
        for (int i = 0; i < allStep.size(); i++) {
            if (marker.getPosition().latitude == allStep.get(i).getEntrance().getLocation().latitude && marker.getPosition().longitude == allStep.get(i).getEntrance().getLocation().longitude) {
                if (morePopupWindow == null || linePopWinView == null) {
                    MapTrackUtils.animateToLatLng(marker.getPosition(), mBaiduMap);
                    continue;
                }
                linePopWinView.setCurrentItem(i);
                return true;
            }
        }
        return false;
    }

    private boolean onWalkingMarkerClick(WalkingRouteResult result, Marker marker) {
        // Same exact-position matching as onDrivingMarkerClick, over walking steps.
        List<WalkingRouteLine.WalkingStep> allStep = result.getRouteLines().get(0).getAllStep();
        for (int i = 0; i < allStep.size(); i++) {
            if (marker.getPosition().latitude == allStep.get(i).getEntrance().getLocation().latitude && marker.getPosition().longitude == allStep.get(i).getEntrance().getLocation().longitude) {
                if (morePopupWindow == null || linePopWinView == null) {
                    MapTrackUtils.animateToLatLng(marker.getPosition(), mBaiduMap);
                    continue;
                }
                linePopWinView.setCurrentItem(i);
                return true;
            }
        }
        return false;
    }

    public void dismissMarkerPopup() {
        // Does nothing until the first marker popup has been created.
        if (markerPopupWindow != null) {
            markerPopupWindow.dismiss();
        }
    }

    public void fitMarkersToView(ArrayList listOverlays) {
        // mBaiduMap is null until initView runs, and then nothing is framed or registered.
        if (mBaiduMap == null) {
            return;
        }
        // Frames every Marker with 100 px less than the map view's width and height; a 1080 x 1800
        // view gives a 980 x 1700 target. An empty list skips the framing but still installs the
        // click listener.
        if (listOverlays.size() > 0) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (Overlay i : (ArrayList<Overlay>) listOverlays) {
                // Non-marker overlays are left out of the bounds.
                if (i instanceof Marker) {
                    builder.include(((Marker) i).getPosition());
                }
            }
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngBounds(builder.build(), binding.mapView.getWidth() - 100, binding.mapView.getHeight() - 100);
            mBaiduMap.setMapStatus(mapStatusUpdate);
        }
        setMarkerClickListener(listOverlays);
    }

    public void showSampleGpsMarkers(List<SampleGpsLog> sampleGpsLogList) {
        // Draws labelled markers for log entries whose coordinates are both non-zero. They carry
        // no bundle, so tapping them opens no popup.
        if (sampleGpsLogList.size() == 0){
            return;
        }
        ArrayList overlays = new ArrayList();
        for (SampleGpsLog sampleGpsLog : sampleGpsLogList) {
            double lat = sampleGpsLog.getLat();
            double lng = sampleGpsLog.getLng();

            if (lat != 0 && lng != 0) {
                View view = View.inflate(getActivity(), R.layout.baidu_icon, null);
                TextView txtImgText = (TextView) view.findViewById(R.id.txtImgText);
                TextView icon_topmsg = (TextView) view.findViewById(R.id.icon_topmsg);

                if (sampleGpsLog.getYears() != 0) {
                    // A non-zero years value goes in full-width brackets before the reference
                    // label; zero uses the plain map position label.
                    icon_topmsg.setText("（" + sampleGpsLog.getYears() + "）"+"访问定位位置供参考");
                } else {
                    icon_topmsg.setText("样本地图位置");
                }

                txtImgText.setText("");
                BitmapDescriptor bimpDescriptor = BitmapDescriptorFactory.fromView(view);
                LatLng latLng = new LatLng(lat, lng);
                OverlayOptions markerOptions = new MarkerOptions().position(latLng).icon(bimpDescriptor);
                Overlay overlay = mBaiduMap.addOverlay(markerOptions);
                overlays.add(overlay);
            }
        }
        // Two or more markers are framed together; otherwise the camera pans to the first list
        // entry at the current zoom, and the marker listener stays as it was.
        if (overlays.size() > 1) {
            fitMarkersToView(overlays);
        } else {
            animateToLatLng(new LatLng(sampleGpsLogList.get(0).getLat(), sampleGpsLogList.get(0).getLng()));
        }
    }

    //样本展示
    public void showSampleMarkers(List<Data> samples) {
        // Draws one marker per sample whose coordinates are both non-zero, labelled with its sid
        // and the number of stored samples at exactly that position.
        ArrayList overlays = new ArrayList();
        if (samples.size() == 0) {
            Toast.makeText(getActivity(), getResources().getString(R.string.now_no_data), Toast.LENGTH_SHORT).show();
            return;
        }

        for (Data item : samples) {
            double lat = item.getLat();
            double lng = item.getLng();

            if (lat != 0 && lng != 0) {
                View view = View.inflate(getActivity(), R.layout.baidu_icon, null);
                TextView txtImgText = (TextView) view.findViewById(R.id.txtImgText);
                TextView icon_topmsg = (TextView) view.findViewById(R.id.icon_topmsg);
                icon_topmsg.setText(item.getSid());
                // The count query runs once for each sample, so samples sharing a position each
                // show the same total.
                List sampleDataList = sampleDao.findByLocation(item.getLat(), item.getLng());
                txtImgText.setText("" + sampleDataList.size());
                BitmapDescriptor bimpDescriptor = BitmapDescriptorFactory.fromView(view);
                LatLng latLng = new LatLng(lat, lng);
                OverlayOptions markerOptions = new MarkerOptions().position(latLng).icon(bimpDescriptor);
                Overlay overlay = mBaiduMap.addOverlay(markerOptions);
                Bundle bundle = new Bundle();
                bundle.putString("type", "Sample");
                // Stored as Parcelable under the type Sample for onMarkerClick and
                // MarkerPopupListener.
                bundle.putParcelable("data", item);
                overlay.setExtraInfo(bundle);
                overlays.add(overlay);
            }
        }
        fitMarkersToView(overlays);
    }

    public void clearMapSelection() {
        // Unchecking a box fires onCheckedChanged with false, which clears the map once more.
        mBaiduMap.clear();
        if (binding.cbPath.isChecked() || binding.cbGroup.isChecked() || binding.cbSamp.isChecked()) {
            binding.cbPath.setChecked(false);
            binding.cbSamp.setChecked(false);
            binding.cbGroup.setChecked(false);
            dismissMarkerPopup();
        }
    }

    public boolean isNoModeChecked() {
        // True when none of the three layer modes is on.
        return !binding.cbSamp.isChecked() && !binding.cbGroup.isChecked()
                && !binding.cbPath.isChecked();
    }

    public boolean isDetailHidden() {
        // The is…Hidden checks only read the current visibility of views and popups.
        return binding.includeLayout.detailLayout.getVisibility() == View.GONE;
    }

    public boolean isMarkerPanelHidden() {
        return binding.rgMapType.getVisibility() == View.GONE;
    }

    public boolean isRoutePopupHidden() {
        // Null means no route popup has been built yet, and that counts as hidden.
        return morePopupWindow == null || !morePopupWindow.isShowing();
    }

    public boolean isQueryPanelHidden() {
        return binding.reaQueryMap.getVisibility() == View.GONE;
    }

    public void initView() {
        // Every later step uses this context. onViewCreated calls this once the binding from
        // onCreateView exists.
        context = getActivity();
        //方向传感器
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (mSensorManager != null) {
            // The orientation sensor feeds onSensorChanged, which turns the heading of the
            // location dot.
            mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_UI);
        }
        //db
        DbManager.DaoConfig daoConfig = DbConfigProvider.capiConfig();
        // All four DAOs share one database configuration.
        sampleDao = new SampleDataDao(daoConfig, context);
        userBaseDao = new UserBaseDao(daoConfig, context);
        walkTrackDao = new WalkTrackDao(daoConfig, context);
        userExtensionDao = new UserExtensionDao(daoConfig, context);
        manager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        suggestionList = new ArrayList<>();
        /** 地里编码查询*/
        geoCoder = GeoCoder.newInstance();
        //地图
        mOffline = new MKOfflineMap();
        // Registers this fragment for offline map events, which arrive in onGetOfflineMapState.
        mOffline.init(this);

        // If the constructor throws, mLocationClient stays null and the option setup and start
        // below are skipped.
        try {
            mLocationClient = new LocationClient(getActivity().getApplicationContext()); //声明LocationClient类
            mLocationClient.registerLocationListener(myListener);
        } catch (Exception e) {
            e.printStackTrace();
        }

        binding.mapView.showZoomControls(false);
        mBaiduMap = binding.mapView.getMap();
        // Zoom is limited to levels 2 to 19 and starts at 19, the closest.
        mBaiduMap.setMaxAndMinZoomLevel(19, 2);
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(19));
        // 百度推荐
        adapter = new SearchSuggestionAdapter(getActivity(), suggestionList);
        // 控制事件
        binding.linGohome.setOnClickListener(this);
        binding.includeLayout.detailsBackBtn.setOnClickListener(this);
        binding.rgQueryType.setOnCheckedChangeListener(this);
        binding.rgMapType.setOnCheckedChangeListener(this);
        binding.lvQuery.setOnItemClickListener(this);
        binding.lvQuery.setAdapter(adapter);
        //地图上方的复选框
        binding.cbGroup.setOnCheckedChangeListener(this);
        binding.cbSamp.setOnCheckedChangeListener(this);
        binding.cbPath.setOnCheckedChangeListener(this);
        binding.queryBack.setOnClickListener(this);
        binding.btnMapNavigation.setOnClickListener(this);//搜索功能
        binding.btnMapOfflinemap.setOnClickListener(this);
        binding.btnMyLocation.setOnClickListener(this);//我的位置

        routePlanSearch = RoutePlanSearch.newInstance();
        mBaiduMap.setOnMapLongClickListener(this);

        String mapLat = AppPrefs.getMapLat(context);
        // 存储上次定位结果
        if (!TextUtils.isEmpty(mapLat) && !aCent) {
            String mapLng = AppPrefs.getMapLng(context);
            double lat = Double.parseDouble(mapLat);
            double lng = Double.parseDouble(mapLng);
            LatLng latLng = new LatLng(lat, lng);
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(latLng);
            mBaiduMap.setMapStatus(mapStatusUpdate);
        }

        mBaiduMap.setOnMapClickListener(this);
        // NORMAL mode with direction on and no custom icon lets the sensor heading turn the
        // default location marker.
        mBaiduMap.setMyLocationEnabled(true);
        mBaiduMap.setMyLocationConfiguration(
                new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, null));
        offlineIdShare = AppPrefs.openPrefs(getActivity(), "offlineMapId");
        // The dialog must exist before any callback can show or dismiss it.
        initProgressDialog();
        showTips();
        //监听EditText中的文字变化
        binding.etEnd.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
                // Blank text sends nothing. Without a fix or its city name nothing is sent either,
                // because each suggestion request is scoped to that city.
                if (!s.toString().trim().equals("")) {
                    if (bdLocation == null) return;
                    if (TextUtils.isEmpty(bdLocation.getCity())) return;
                    /** 使用建议搜索服务获取建议列表，结果在onGetSuggestionResult()中更新*/
                    mSuggestionSearch
                            .requestSuggestion((new SuggestionSearchOption()).keyword(s.toString()).city(bdLocation.getCity()));
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

        });
        // Set once routePlanSearch exists and before any search can run.
        routePlanSearch.setOnGetRoutePlanResultListener(getOnGetRoutePlanResultListener());
        initSuggestionSearch();
        // The options must be set before start so the first request already uses them.
        if (mLocationClient != null) {
            configureLocationOption();
            start();//开始定位
        }

        showAddressDialog();
        // The receiver gets the location client and is unregistered in onDestroy.
        connectionChangeReceiver = new ConnectionChangeReceiver(mLocationClient);
        requireActivity().registerReceiver(connectionChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        syncService = new SyncService(AppPrefs.getProjectId(context), context);
        // Both callbacks post to the UI thread and do nothing once the fragment has no activity.
        syncService.setCallback(new SyncService.SyncCallback() {
            @Override
            public void onDone(boolean success, int type) {
                // Only a finished sync of type 4 leads to drawing member markers; other types are
                // ignored here.
                if (type == 4 && getActivity() != null) {
                    getActivity().runOnUiThread(() -> onSyncSuccess());
                }
            }

            private void onSyncSuccess() {
                progressDialog.dismiss();
                showMemberMarkers();
            }

            @Override
            public void showError(String error) {
                if (getActivity() != null) getActivity().runOnUiThread(() -> showSyncFailure(error));
            }

            private void showSyncFailure(String error) {
                progressDialog.dismiss();
                Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void initProgressDialog() {
        // Back can cancel the spinner; a touch outside it cannot.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setTitle(getResources().getString(R.string.now_refresh_pelease_wait));
    }

    //提示
    private final OnGetSuggestionResultListener onGetSuggestion = new OnGetSuggestionResultListener() {
        @Override
        public void onGetSuggestionResult(SuggestionResult res) {
            // A null result keeps the previous rows.
            if (res == null || res.getAllSuggestions() == null) {
                return;
            }
            suggestionList.clear();
            suggestionList.addAll(res.getAllSuggestions());
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    public void onGetOfflineMapState(int type, int state) {

    }

    public class MyLocationListener extends BDAbstractLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null) {
                // Stores the fix for route searches and redraws the location dot with the heading
                // last read from the sensor.
                bdLocation = location;
                locData = new MyLocationData.Builder().accuracy(bdLocation.getRadius())
                        // 此处设置开发者获取到的方向信息，顺时针0-360
                        .direction(direction).latitude(bdLocation.getLatitude())
                        .longitude(bdLocation.getLongitude()).build();

                mBaiduMap.setMyLocationData(locData);
                //为方向变化做准备
                accuracy = location.getRadius();
                latitude = location.getLatitude();
                longitude = location.getLongitude();

                // The first fix centres the map and saves its position for the next start, unless
                // aCent is set.
                if (firstLocation && !aCent) {
                    MapTrackUtils.animateToLatLng(new LatLng(location.getLatitude(), location.getLongitude()), mBaiduMap);
                    AppPrefs.setMapLocation(context, String.valueOf(latitude), String.valueOf(longitude));
                    firstLocation = false;
                }

                if (isFirstLoc) {
                    // A fix within 0.01 of zero on either axis skips the offline check. The flag
                    // still clears after the first fix, so the check never runs again.
                    if (Math.abs(bdLocation.getLatitude()) > 0.01 && Math.abs(bdLocation.getLongitude()) > 0.01) {
                        checkOfflineMapUpdate();
                    }
                    isFirstLoc = false;
                    offlineIdShare.edit().putString("cityID", bdLocation.getCityCode()).apply();
                }
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host gets tip requests only if it implements UploadCallback.
        if (getActivity() instanceof UploadCallback) {
            hostActivity = (UploadCallback) getActivity();
        }

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The three boxes act as one choice. Checking one unchecks the other two, and each of
        // those calls comes back here with false and clears the map. That clearing always happens
        // before the new layer is drawn.
        int id = buttonView.getId();
        if (id == R.id.cb_path) {  // 轨迹绘制
            if (isChecked) {
                if (markerPopupWindow != null) {
                    markerPopupWindow.dismiss();
                }
                binding.cbGroup.setChecked(false);
                binding.cbSamp.setChecked(false);
                mBaiduMap.clear();
                drawTrackLine();
            } else {
                mBaiduMap.clear();
            }
        } else if (id == R.id.cb_group) {
            if (isChecked) {
                if (markerPopupWindow != null) {
                    markerPopupWindow.dismiss();
                }
                mBaiduMap.clear();
                binding.cbPath.setChecked(false);
                binding.cbSamp.setChecked(false);
                // -1 表示无网络
                if (NetworkUtils.getNetworkType(context) != -1) {
                    // With a network, the group's users are synced first and onSyncSuccess draws
                    // them; offline, the stored copy is drawn at once.
                    progressDialog.show();
                    UserExtension userExtension = userExtensionDao.findCurrentExtension(AppPrefs.getProjectId(context));
                    syncService.fetchGroupUsers(userExtension.getGroupId());
                } else {
                    showMemberMarkers();
                }
            } else {
                mBaiduMap.clear();
            }

        } else if (id == R.id.cb_samp) {
            mBaiduMap.clear();
            if (isChecked) {
                if (markerPopupWindow != null) {
                    markerPopupWindow.dismiss();
                }
                binding.cbPath.setChecked(false);
                binding.cbGroup.setChecked(false);
                // Only the pending personal samples are drawn.
                showSampleMarkers(sampleDao.findPendingPersonal());
            } else {
                mBaiduMap.clear();
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_myLocation) {
            // Clears all overlays, centres on the last fix if there is one, and tilts the view in
            // both cases.
            mBaiduMap.clear();
            if (bdLocation != null) {
                MapTrackUtils.animateToLatLng(new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude()),mBaiduMap);
            } else {
                Toast.makeText(getActivity(), getResources().getString(R.string.location_fail_check_network_GPS), Toast.LENGTH_LONG).show();
            }
            MapTrackUtils.setOverlook(-45f,mBaiduMap);//设置地图坡度
        } else if (id == R.id.btn_map_navigation) {//搜索
            // Opens the search panel and focuses the destination field, where typing requests
            // suggestions.
            binding.etEnd.setFocusable(true);
            binding.etEnd.requestFocus();// 获取焦点
            binding.relMap.setVisibility(View.GONE);
            binding.reaQueryMap.setVisibility(View.VISIBLE);
        } else if (id == R.id.btn_map_offlinemap) {
            startActivity(new Intent(getActivity(), OfflineMapActivity.class));
        } else if (id == R.id.query_back) {
            binding.relMap.setVisibility(View.VISIBLE);
            binding.reaQueryMap.setVisibility(View.GONE);
        } else if (id == R.id.details_BackBtn) {
            binding.includeLayout.detailLayout.setVisibility(View.GONE);
            binding.relMap.setVisibility(View.VISIBLE);
            // The detail list only opens from a route popup, so morePopupWindow is set when its
            // back button is pressed.
            morePopupWindow.showAtLocation(binding.lvMap, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else if (id == R.id.lin_gohome) {//搜自己位置
            // reverseGeocode stored the home as floats, and a longitude of 0 means no home has
            // been set.
            double homeLat = AppPrefs.openPrefs(getActivity(), "address").getFloat("latitude", 0);
            double homeLng = AppPrefs.openPrefs(getActivity(), "address").getFloat("longitude", 0);
            if (homeLng == 0) {
                // 未设置家的位置：回到地图，等待点击地图选点
                showQueryPanel();
                pendingMapPick = true;
                return;
            }

            LatLng latLng = new LatLng(homeLat, homeLng);
            destination = latLng;
            progressDialog.show();
            // The query-panel mode picks the matching map-mode button and search. If that button
            // was not already checked, checking it also fires the radio listener, which clears the
            // map and runs the same search again.
            if (binding.rbQueryWalk.isChecked()) {
                binding.rbMapWalk.setChecked(true);
                searchWalkingRoute(latLng);
            } else if (binding.rbQueryBike.isChecked()) {
                binding.rbMapBike.setChecked(true);
                searchBikingRoute(latLng);
            } else if (binding.rbQueryDrive.isChecked()) {
                binding.rbMapDrive.setChecked(true);
                searchDrivingRoute(latLng);
            } else if (binding.rbQueryTran.isChecked()) {
                binding.rbMapTran.setChecked(true);
                searchTransitRoute(latLng);
            }
            binding.reaQueryMap.setVisibility(View.GONE);
            binding.relMap.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding must exist before onViewCreated runs initView.
        binding = FragmentBaidumapBinding.inflate(inflater,container,false);
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        // Releases what initView set up: location updates, the map view, the receiver, the three
        // search objects and the sensor listener.
        if (mLocationClient != null) {
            mLocationClient.stop();
            mLocationClient.unRegisterLocationListener(myListener);// 注销掉监听
        }
        binding.mapView.onDestroy();
        mBaiduMap.setMyLocationEnabled(false);
        requireActivity().unregisterReceiver(connectionChangeReceiver);
        routePlanSearch.destroy();
        mSuggestionSearch.destroy();
        if (geoCoder != null) geoCoder.destroy();
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        hostActivity = null;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // While hidden, location updates and the orientation sensor stop. When shown again both
        // restart, but only if the sensor manager exists, and the tips are offered again.
        if (hidden) {
            if (mLocationClient != null) {
                mLocationClient.stop();
            }
            if (mSensorManager != null) {
                mSensorManager.unregisterListener(this);
            }
        } else {
            if (mSensorManager != null) {
                if (mLocationClient != null) {
                    mLocationClient.start();
                }
                mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_UI);
            }
        }
        super.onHiddenChanged(hidden);
        if (!hidden) {
            showTips();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads the destination from the tag on the row's name view.
        DeviceUtils.hideKeyboardForView(getActivity(), binding.etEnd);
        TextView textView = (TextView) view.findViewById(R.id.resultName);
        destination = (LatLng) textView.getTag();
        binding.rgMapType.setVisibility(View.VISIBLE);
        progressDialog.show();
        if (binding.rbQueryTran.isChecked()) {// 根据不同的搜索类型搜索不同路径
            // Each branch clears the map, checks the matching map-mode button and searches. If the
            // button was not already checked, the radio listener runs the search a second time.
            mBaiduMap.clear();
            binding.rbMapTran.setChecked(true);
            searchTransitRoute(destination);
            binding.reaQueryMap.setVisibility(View.GONE);
            binding.relMap.setVisibility(View.VISIBLE);
        } else if (binding.rbQueryDrive.isChecked()) {
            mBaiduMap.clear();
            binding.rbMapDrive.setChecked(true);
            searchDrivingRoute(destination);
            binding.reaQueryMap.setVisibility(View.GONE);
            binding.relMap.setVisibility(View.VISIBLE);
        } else if (binding.rbQueryBike.isChecked()) {
            mBaiduMap.clear();
            binding.rbMapBike.setChecked(true);
            searchBikingRoute(destination);
            binding.reaQueryMap.setVisibility(View.GONE);
            binding.relMap.setVisibility(View.VISIBLE);
        } else if (binding.rbQueryWalk.isChecked()) {
            mBaiduMap.clear();
            binding.rbMapWalk.setChecked(true);
            searchWalkingRoute(destination);
            binding.reaQueryMap.setVisibility(View.GONE);
            binding.relMap.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Acts only after the go-home button found no saved home. The flag is cleared here, so the
        // next single tap picks a point, opens the menu with its address and marks it.
        if (pendingMapPick) {
            mBaiduMap.clear();
            pendingMapPick = false;
            destination = latLng;
            mapMenuPopWin = new MapMenuPopWin(getActivity(), routeDialogClickListener);
            mapMenuPopWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            mapMenuPopWin.showAtLocation(binding.lvMap, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            reverseGeocode(latLng, mapMenuPopWin.getAddressView(), null);
            MapTrackUtils.animateToLatLng(latLng, mBaiduMap);
            showDestinationMarker(latLng);
        }
    }

    private boolean pendingMapPick = false;
    /**
     * Azimuth at the last redraw, which onSensorChanged compares against.
     */
    private Double lastX = 0.0;
    private MyLocationData locData;
    /**
     * latitude, longitude and accuracy hold the latest fix so sensor events can rebuild the
     * location data without a new fix; they stay 0 until the first fix.
     */
    private double latitude = 0.0;
    private double longitude = 0.0;
    /**
     * Heading in whole degrees. onSensorChanged writes it and each new fix reuses it.
     */
    private int direction = 0;
    private float accuracy;

    @Override
    public void onMapLongClick(LatLng latLng) {
        // Clears the overlays and marker popup and takes the point as the destination. It then
        // opens the menu whose items go to routeDialogClickListener; the address text fills in
        // when reverse geocoding returns.
        mBaiduMap.clear();
        dismissMarkerPopup();
        destination = latLng;
        mapMenuPopWin = new MapMenuPopWin(getActivity(), routeDialogClickListener);
        mapMenuPopWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mapMenuPopWin.showAtLocation(binding.mapView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        reverseGeocode(latLng, mapMenuPopWin.getAddressView(), null);
        MapTrackUtils.animateToLatLng(latLng,mBaiduMap);
        showDestinationMarker(latLng);
    }

    @Override
    public void onMapPoiClick(MapPoi mapPoi) {

    }

    @Override
    public void onPause() {
        // The map view follows the fragment's pause and resume.
        binding.mapView.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        binding.mapView.onResume();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // 可以得到传感器实时测量出来的变化值
        double x = event.values[SensorManager.DATA_X];
        // 方向改变的幅度
        double diffrence = Math.abs(x - lastX);
        // Both readings come from values[0], the azimuth in degrees, because SensorManager.DATA_X
        // is index 0. The dot is redrawn only when an event differs by more than 2 degrees from the
        // last drawn reading, so a slow turn still redraws: 10, 11.5, 13 redraws at 13.
        if (diffrence > 2.0) {
            // 拿到每次移动的角度
            double oritation = (float) event.values[0];
            // The heading is cut to whole degrees, so 123.8 becomes 123.
            direction = (int) oritation;
            // 创建定位数据
            locData = new MyLocationData.Builder().accuracy(accuracy)
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(direction).latitude(latitude)
                    .longitude(longitude).build();
            // 设置定位数据
            mBaiduMap.setMyLocationData(locData);
            lastX = x;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs once the binding from onCreateView exists.
        initView();
    }

    /**
     * 隐藏详情列表并重新显示路线弹窗
     */
    public void showRouteDetail() {
        binding.includeLayout.detailLayout.setVisibility(View.GONE);
        if (null != morePopupWindow)
            morePopupWindow.showAtLocation(binding.lvMap, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 关闭查询面板，显示地图
     */
    public void showQueryPanel() {
        binding.relMap.setVisibility(View.VISIBLE);
        binding.reaQueryMap.setVisibility(View.GONE);
    }

    /**
     * 重置地图状态
     */
    public void resetMapState() {
        // Shows the mode boxes again and unchecks them, which clears the map through
        // onCheckedChanged. It also hides the mode radio group and route popup and shows the
        // operate bar that showRouteLines hid.
        setSearchViewsVisible(false);
        binding.rgMapType.setVisibility(View.GONE);
        if (null != morePopupWindow) {
            morePopupWindow.dismiss();
        }
        binding.linMapOperate.setVisibility(View.VISIBLE);
        mBaiduMap.clear();
    }

    private void setSearchViewsVisible(boolean visible) {
        // true hides the mode boxes while a route is shown; false shows them again and unchecks
        // all three.
        if (visible) {
            binding.cbPath.setVisibility(View.GONE);
            binding.cbSamp.setVisibility(View.GONE);
            binding.cbGroup.setVisibility(View.GONE);
        } else {
            binding.cbPath.setVisibility(View.VISIBLE);
            binding.cbSamp.setVisibility(View.VISIBLE);
            binding.cbGroup.setVisibility(View.VISIBLE);
            binding.cbPath.setChecked(false);
            binding.cbGroup.setChecked(false);
            binding.cbSamp.setChecked(false);
        }
    }

    public void animateToLatLng(LatLng latLng) {
        // Pans at the current zoom, unlike fitMarkersToView, which also changes the zoom.
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(latLng);
        mBaiduMap.animateMapStatus(mapStatusUpdate);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Switching the map mode shows the spinner, clears the map and runs the search again to
        // the same destination.
        if (checkedId == R.id.rb_map_tran) {
            progressDialog.show();
            mBaiduMap.clear();
            searchTransitRoute(destination);
        } else if (checkedId == R.id.rb_map_drive) {
            progressDialog.show();
            mBaiduMap.clear();
            searchDrivingRoute(destination);
        } else if (checkedId == R.id.rb_map_bike) {
            progressDialog.show();
            mBaiduMap.clear();
            searchBikingRoute(destination);
        } else if (checkedId == R.id.rb_map_walk) {
            progressDialog.show();
            mBaiduMap.clear();
            searchWalkingRoute(destination);
        }
    }

    /**
     * 详情菜单点击事件
     */
    private View.OnClickListener routeDialogClickListener = v -> {
        // Every menu item first closes the popup and needs a network.
        mapMenuPopWin.dismiss();
        if (NetworkUtils.getNetworkType(getActivity()) == -1) {
            Toast.makeText(getActivity(), getResources().getString(R.string.not_network), Toast.LENGTH_LONG).show();
            return;
        }
        int id = v.getId();
        // Go-to plans a walk to the destination and then checks the walk button; set-home geocodes
        // the destination and saves it for the go-home bar.
        if (id != R.id.tv_sethome) {
            if (id == R.id.tv_goto) {
                mBaiduMap.clear();
                progressDialog.show();
                binding.rgMapType.setVisibility(View.VISIBLE);
                if (destination != null) {
                    searchWalkingRoute(destination);
                    binding.rbMapWalk.setChecked(true);
                } else {
                    Toast.makeText(getActivity(), getResources().getString(R.string.no_position_parameters), Toast.LENGTH_LONG).show();
                }
            }
        } else {
            SharedPreferences sp = AppPrefs.openPrefs(getActivity(), "address");
            reverseGeocode(destination, binding.tvGohome, sp);
        }
    };
}
