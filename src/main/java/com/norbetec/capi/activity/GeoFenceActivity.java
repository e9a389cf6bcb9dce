/*
 * Shows the project's geofences on a Baidu map with a list beside it, follows the device position,
 * and frames a fence when its list row is tapped. loadData reads fence records and their points
 * through GeoFencePointDao. It draws a circle for each fence with one point and a polygon for each
 * fence with more, and caches points per fence ID in two maps that onItemClick later reads to
 * frame the fence and drop a name marker. initData must run first because every other hook uses
 * binding, and loadData also needs context from initView and baiduMap from initListener.
 * LocationHelper pushes fixes into onLocationResult, and the lifecycle overrides forward pause,
 * resume, save and destroy to the TextureMapView.
 */
package com.norbetec.capi.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.norbetec.capi.R;
import com.norbetec.capi.bean.GeoFencePoint;
import com.norbetec.capi.bean.GeoFencePoints;
import com.norbetec.capi.client.activity.BaseActivity;
import com.norbetec.capi.databinding.ActivityGeoFenceBinding;

import app.util.DbConfigs;
import app.util.LocationHelper;
import app.util.MapTrackUtils;
import app.util.StatusBarTint;

import image.ImageLoader;

import app.device.ListUtils;

import app.adapter.GeoFenceAdapter;

import prefs.AppPrefs;

import app.dao.GeoFencePointDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * @功能介绍: 定位
 */
public class GeoFenceActivity extends BaseActivity implements AdapterView.OnItemClickListener, LocationHelper.LocationCallback {

    private ActivityGeoFenceBinding binding;
    private Context context;

    private TextureMapView mapView; //定义地图View视图
    private BaiduMap baiduMap;

    private BDLocation lastLocation; //最后一次定位的坐标
    private LocationHelper locationHelper;  //百度定位助手

    /**
     * True until the first usable fix arrives; only that fix recentres the map and is saved to
     * AppPrefs, which initListener reads to open the map at the last known spot next time.
     */
    private boolean firstFix = true;
    /**
     * Fence records in list order; onItemClick indexes it by row position, so it must stay the
     * same list the GeoFenceAdapter shows.
     */
    private List fencePoints;
    /**
     * Stays null when either query in loadData returns no rows, which onItemClick checks before
     * use.
     */
    private HashMap fencePointsById; //key代表区域编号 ,值代表点信息
    /**
     * Gets entries only for fences with two or more points; single-point circle fences have none,
     * so onItemClick animates to their one point instead of calling zoomToFit.
     */
    private HashMap fenceLatLngsById; //key代表区域编号 ,值代表经纬度坐标
    /**
     * Screen pixel point 100 px above the map view's centre, set 200 ms after initListener; the
     * tapped fence's name marker goes at the map coordinate under it, and it is null until then.
     */
    private Point screenCenter;
    /**
     * Only one name marker exists at a time; the previous one is removed before a new one is
     * added.
     */
    private Marker marker;

    /**
     * Fence records are first keyed by fence ID in a local map, which merges duplicate IDs (the
     * last record wins) and later supplies each circle's radius. Points for those IDs are then
     * fetched and grouped into fencePointsById. For example, fence 7 with four points becomes a
     * polygon with four LatLngs cached, while fence 9 with one point and a stored radius of 50
     * becomes a circle of radius 50; with no matching record the radius stays 100.
     */
    @Override
    public void loadData() {
        //查询围栏信息
        GeoFencePointDao dao = new GeoFencePointDao(DbConfigs.capiConfig());
        fencePoints = dao.findFencesByProjectAndCity(AppPrefs.getProjectId(this), AppPrefs.getFenceCode(context));
        GeoFenceAdapter adapter = new GeoFenceAdapter(fencePoints,this);
        // The adapter is set before the empty check, so the list is bound even when there are no
        // fences.
        binding.fenceList.setAdapter(adapter);
        if (fencePoints.size() == 0){
            return;
        }
        HashMap map = new HashMap();
        for (Object fencePoint : fencePoints) {
            GeoFencePoints geoFencePoints = (GeoFencePoints) fencePoint;
            map.put(geoFencePoints.getFenceId(),geoFencePoints);
        }
        ArrayList<Integer> list = new ArrayList<>(map.keySet());
        List geoFencePoint = dao.findPointsByFenceIds(list);
        if (geoFencePoint.size() == 0){
            return;
        }
        fencePointsById = new HashMap<Integer, List<GeoFencePoint>>();
        fenceLatLngsById = new HashMap<Integer, List<LatLng>>();

        for (Object o1 : geoFencePoint) {
            GeoFencePoint geoFencePoint1 = (GeoFencePoint) o1;
            if (!fencePointsById.containsKey(geoFencePoint1.getFenceId())){
                List points = new ArrayList<GeoFencePoint>();
                points.add(geoFencePoint1);
                fencePointsById.put(geoFencePoint1.getFenceId(),points);
            } else {
                List<GeoFencePoint> geoFencePoints = (List<GeoFencePoint>) fencePointsById.get(geoFencePoint1.getFenceId());
                geoFencePoints.add(geoFencePoint1);
            }
        }
        Set<Map.Entry<Integer, List<GeoFencePoint>>> entries = fencePointsById.entrySet();
        for (Map.Entry<Integer, List<GeoFencePoint>> entry : entries) {
            List<GeoFencePoint> value = entry.getValue();
            if (value.size() == 0){
                continue;
            }
            if (value.size() == 1){
                GeoFencePoint geoFencePoint1 = value.get(0);
                LatLng latLng = new LatLng(geoFencePoint1.getLat(), geoFencePoint1.getLng());
                GeoFencePoints fencePoints = (GeoFencePoints) map.get(entry.getKey());
                int radius = 100;
                if(fencePoints != null) {
                    radius = fencePoints.getRadius();
                }
                CircleOptions circleOptions = new CircleOptions()
                        .center(latLng)
                        .radius(radius)
                        .fillColor(Color.parseColor("#20d2232a"))
                        .stroke(new Stroke(3, 0xFFFF0000));
                baiduMap.addOverlay(circleOptions);
                continue;
            }
            int outlineColor = 0xFFFF0000;
            //绘制围栏
            drawPolygon(value, outlineColor, baiduMap);
            // Keeps the polygon's coordinates so a later row tap can fit the camera to them
            // through zoomToFit.
            List<LatLng> latLngs = ListUtils.mapAll(value, geoFencePoint1 -> toLatLng((GeoFencePoint) geoFencePoint1));
            fenceLatLngsById.put(entry.getKey(),latLngs);
        }
    }

    /**
     * Pushes viewTop down by the status bar height so it starts below the status bar, and stores
     * context, which initListener and loadData use.
     */
    @Override
    public void initView() {
        ImageLoader.with(this)
                .placeholder(R.drawable.appbg)
                .into(binding.backgroundView);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams((RelativeLayout.LayoutParams) binding.viewTop.getLayoutParams());
        params1.setMargins(0, StatusBarTint.getStatusBarHeight(this), 0, 0);
        binding.viewTop.setLayoutParams(params1);

        this.context = this;
    }

    @Override
    public void initListener() {
        binding.titleLayout.title.setVisibility(View.VISIBLE);
        binding.titleLayout.title.setText("地理围栏");
        binding.titleLayout.llBack.setVisibility(View.VISIBLE);
        binding.titleLayout.llBack.setOnClickListener(this);
        binding.myLocationButton.setOnClickListener(this);
        binding.fenceList.setOnItemClickListener(this);

        // The map view is built in code with zoom controls off and added to mapLayout, then set to
        // zoom level 19 with the my-location layer drawn using icon_geo in normal mode without a
        // following arrow.
        BaiduMapOptions options = new BaiduMapOptions();
        //初始化缩放平级控件 默认为true
        options.zoomControlsEnabled(false);

        //初始化百度地图
        mapView = new TextureMapView(context,options);
        binding.mapLayout.addView(mapView);
        baiduMap = mapView.getMap();

        UiSettings uiSettings = baiduMap.getUiSettings();
        uiSettings.setCompassEnabled(true);

        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);

        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(19.0f);
        baiduMap.setMapStatus(msu);
        baiduMap.setMyLocationEnabled(true);

        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_geo);
        baiduMap.setMyLocationConfiguration(new MyLocationConfiguration(
                MyLocationConfiguration.LocationMode.NORMAL,
                false,//不设置跟随箭头
                bitmap));
        // A location saved by an earlier first fix opens the map there before the first new fix
        // arrives; the saved strings must parse as doubles.
        String mapLat = AppPrefs.getMapLat(context);
        if (!TextUtils.isEmpty(mapLat)){
            String mapLng = AppPrefs.getMapLng(context);
            //设置当前地图位置
            MapTrackUtils.animateToLatLng(new LatLng(Double.parseDouble(mapLat),Double.parseDouble(mapLng)), baiduMap);
        }
        locationHelper = new LocationHelper(this, 10000, this);
        locationHelper.start();

        // Delayed 200 ms so the view has normally been laid out; before layout its width and
        // height read 0. For a view at (0, 300) sized 1080 by 1200 the centre is (540, 900),
        // stored as (540, 800).
        mapView.postDelayed(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                mapView.getLocationOnScreen(location);
                int x = location[0] + mapView.getWidth() / 2;
                int y = location[1] + mapView.getHeight() / 2;
                screenCenter = new Point(x, y - 100);
            }
        },200);

    }

    @Override
    public void initData() {
        // Creates the binding and content view that all other hooks depend on.
        binding = ActivityGeoFenceBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        StatusBarTint.of(this).apply();
    }

    @Override
    public void onLocationResult(BDLocation location) {
        // A latitude equal to Double.MIN_VALUE is treated as no fix and ignored entirely.
        if (location.getLatitude() == Double.MIN_VALUE){
            return;
        }

        // Kept even when the map is gone, so the my-location button always has the newest usable
        // fix.
        lastLocation = location;

        // mapView is nulled in onDestroy, so late callbacks stop touching the map.
        if (mapView == null){
            return;
        }
        MyLocationData addr = new MyLocationData.Builder()
                .accuracy(location.getRadius())
                .latitude(location.getLatitude())
                .longitude(location.getLongitude())
                .build();
        baiduMap.setMyLocationData(addr);
        if (firstFix) {
            firstFix = false;
            MapTrackUtils.animateToLatLng(new LatLng(location.getLatitude(),location.getLongitude()), baiduMap);
            AppPrefs.setMapLocation(context,String.valueOf(location.getLatitude()),String.valueOf(location.getLongitude()));
        }
    }

    @Override
    public void onClickEvent(View view) {
        // The my-location button recentres on the last fix, or shows a waiting toast if none has
        // arrived yet.
        int id = view.getId();
        if (id == R.id.btn_myLocation) {
            if (lastLocation != null) {
                LatLng ll = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
                MapTrackUtils.animateToLatLng(ll, baiduMap);
            } else {
                Toast.makeText(this, "正在定位,请稍后", Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.ll_back) {
            onBackPressed();
        }
    }

    private static LatLng toLatLng(GeoFencePoint point) {
        return new LatLng(point.getLat(), point.getLng());
    }
    /**
     * Converts each GeoFencePoint to a LatLng in order and adds one polygon with the given outline
     * colour; any exception while building or adding it gives null instead of propagating.
     */
    public Overlay drawPolygon(List pointList, int outlineColor, BaiduMap baiduMap) {
        List<LatLng> polygonPoints = new ArrayList<>();
        for (int i = 0; i < pointList.size(); i++) {
            GeoFencePoint geoFencePoint = (GeoFencePoint) pointList.get(i);
            polygonPoints.add(new LatLng(geoFencePoint.getLat(), geoFencePoint.getLng()));
        }

        try {
            // 配置多边形点坐标
            PolygonOptions polygonOptions = new PolygonOptions()
                    .points(polygonPoints) // 设置多边形点集合
                    .stroke(new Stroke(3, outlineColor))
                    .fillColor(Color.parseColor("#20d2232a"));
            // 在地图上绘制多边形
            Overlay polygon = baiduMap.addOverlay(polygonOptions);
            return polygon;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns without moving on a missing map or an empty list. Two or more points are fitted into
     * a box 100 px smaller than the map view in each dimension; one point is simply animated to.
     */
    public void zoomToFit(List  list) {
        if (baiduMap == null) return;
        if (list.size() == 0) return;


        if (list.size() > 1) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (Object o : list) {
                LatLng mapPoint = (LatLng) o;
                builder.include(mapPoint);
            }
            MapStatusUpdate msu = MapStatusUpdateFactory.newLatLngBounds(builder.build(),mapView.getWidth()-100,mapView.getHeight()-100);
            baiduMap.setMapStatus(msu);
        } else {
            LatLng mapPoint = (LatLng) list.get(0);
            MapTrackUtils.animateToLatLng(mapPoint, baiduMap);
        }
    }

    /**
     * Maps the row to its fence record, then to its cached points; nothing happens when the fence
     * has no points. Polygon fences are framed by zoomToFit, circle fences centred on their one
     * point. A fresh marker view is inflated, given the area name, turned into a bitmap and placed
     * at the coordinate under screenCenter, or at the fence's first point if screenCenter is not
     * yet set.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        GeoFencePoints geoFencePoints = (GeoFencePoints) fencePoints.get(position);
        if (fencePointsById != null && fencePointsById.containsKey(geoFencePoints.getFenceId())){
            List geoFencePoints1 = (List) fencePointsById.get(geoFencePoints.getFenceId());
            if (geoFencePoints1 != null && geoFencePoints1.size() > 0){
                List latLngs = (List) fenceLatLngsById.get(geoFencePoints.getFenceId());
                if (latLngs != null){
                    zoomToFit(latLngs);
                } else {
                    MapTrackUtils.animateToLatLng(new LatLng(((GeoFencePoint) geoFencePoints1.get(0)).getLat(),((GeoFencePoint) geoFencePoints1.get(0)).getLng()), baiduMap);
                }
                if (marker != null) {
                    marker.remove();
                }
                View markerView = LayoutInflater.from(this).inflate(R.layout.baidu_marker_layout,null);
                TextView bNoView = markerView.findViewById(R.id.buildingNo);

                LatLng latLng = null;
                if(screenCenter != null) {
                    latLng = baiduMap.getProjection().fromScreenLocation(screenCenter);
                } else {
                    latLng = new LatLng(((GeoFencePoint) geoFencePoints1.get(0)).getLat(),((GeoFencePoint) geoFencePoints1.get(0)).getLng());
                }
                bNoView.setText(geoFencePoints.getAreaName());
                BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(markerView);
                MarkerOptions markerOptions = new MarkerOptions()
                        .position(latLng)
                        .icon(bitmap)
                        .zIndex(5);
                // zIndex 5 keeps the name marker drawn above the fence overlays.
                marker = (Marker) baiduMap.addOverlay(markerOptions);
                marker.setDraggable(false);
            }
        }
    }

    /**
     * Turns off the location layer and destroys the map before stopping the helper; nulling
     * mapView makes any later onLocationResult return before updating the map.
     */
    @Override
    public void onDestroy() {
        baiduMap.setMyLocationEnabled(false);
        mapView.onDestroy();
        mapView = null;
        locationHelper.stop();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // The TextureMapView needs these lifecycle calls forwarded to pause, resume and save its
        // own state.
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }
}
