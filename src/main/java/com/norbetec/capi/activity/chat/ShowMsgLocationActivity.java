/*
 * Shows a location sent in a chat message on a Baidu map, next to the device's own live position
 * and compass heading. initIntentData reads "lat", "lng", "name" and "des" extras, centres the map
 * on that point, drops a marker and shows the optional texts. A LocationClient fix about every 2
 * seconds and orientation sensor readings both rebuild the map's location data from shared fields.
 * The location listener supplies latitude, longitude and accuracy; the sensor callback supplies
 * direction. initData must run first, because every other method reads binding, and initIntentData
 * also needs baiduMap, which initListener assigns.
 */
package com.norbetec.capi.activity.chat;

import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.text.TextUtils;
import android.view.View;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.norbetec.capi.R;
import com.norbetec.capi.client.activity.BaseActivity;
import com.norbetec.capi.databinding.ActivityShowMsgLocationBinding;

import app.util.MapTrackUtils;
import app.util.StatusBarTint;

public class ShowMsgLocationActivity extends BaseActivity implements SensorEventListener {
    /**
     * Rebuilt by both the location listener and the sensor callback; whichever runs last decides
     * what the location layer shows.
     */
    private MyLocationData myLocationData;
    private SensorManager sensorManager;
    private LocationClient locationClient;
    private ActivityShowMsgLocationBinding binding;
    private BaiduMap baiduMap;
    /**
     * Heading last sent to the map, in whole degrees. lastDirection keeps the raw sensor reading
     * last sent, for the change threshold.
     */
    private int direction = 0;
    /**
     * Starts at 0.0, so a first sensor reading within 2 degrees of north draws nothing, and
     * direction stays 0 until the heading moves further.
     */
    private Double lastDirection = 0.0;
    /**
     * Radius of the last fix, kept so sensor-driven redraws keep the same accuracy circle.
     */
    private float accuracy;
    /**
     * 0.0 until the first fix arrives; onClickEvent uses that value to mean "no fix yet".
     */
    private double latitude = 0.0;
    private double longitude = 0.0;
    /**
     * Created once with the activity, so onDestroy unregisters the same instance that initListener
     * registered.
     */
    private final MyLocationListener locationListener = new MyLocationListener();

    /**
     * Needs locationClient already built; initListener calls this between construction and
     * start(). A 2000 ms scan span gives a callback roughly every 2 seconds. Fixes come back in
     * bd09ll and are handed to the map without conversion.
     */
    private void initLocationOption() {
        LocationClientOption locationOption = new LocationClientOption();
        // 使用高精度定位模式
        locationOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // 设置返回数据的坐标系类型
        locationOption.setCoorType("bd09ll");
        // 每隔 2 秒定位一次
        locationOption.setScanSpan(2000);
        // 请求返回地址信息
        locationOption.setIsNeedAddress(true);
        // 开启 GPS 定位
        locationOption.setOpenGps(true);
        // 设置位置语义化结果
        locationOption.setIsNeedLocationDescribe(true);
        // 设置是否需要 POI 结果
        locationOption.setIsNeedLocationPoiList(true);
        // 不忽略结束定位进程
        locationOption.setIgnoreKillProcess(false);
        // 不忽略缓存异常
        locationOption.SetIgnoreCacheException(false);
        // 禁用模拟 GPS 功能
        locationOption.setEnableSimulateGps(false);
        //设置定位参数
        locationClient.setLocOption(locationOption);
    }

    @Override
    public void initIntentData() {
        // Double.parseDouble throws NullPointerException for a missing extra and
        // NumberFormatException for non-numeric text, so callers must always send both "lat" and
        // "lng".
        Intent rIntent = getIntent();
        if (rIntent != null) {
            String lat = rIntent.getStringExtra("lat");
            String lng = rIntent.getStringExtra("lng");
            String name = rIntent.getStringExtra("name");
            String des = rIntent.getStringExtra("des");

            //设置定位的期望坐标点
            double latDouble = Double.parseDouble(lat);
            double lngDouble = Double.parseDouble(lng);
            // A null or empty name hides the view instead of leaving a blank line; des below
            // follows the same rule.
            if (TextUtils.isEmpty(name)) {
                binding.tvName.setVisibility(View.GONE);
            } else {
                binding.tvName.setVisibility(View.VISIBLE);
                binding.tvName.setText(name);
            }
            if (TextUtils.isEmpty(des)) {
                binding.tvDes.setVisibility(View.GONE);
            } else {
                binding.tvDes.setVisibility(View.VISIBLE);
                binding.tvDes.setText(des);
            }
            // The map animates to the point and gets a marker with the icon_gcoding drawable; each
            // call adds one more marker and does not remove earlier ones.
            LatLng ll = new LatLng(latDouble, lngDouble);
            //设置地图中心点并添加覆盖物
            MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(ll);
            baiduMap.animateMapStatus(update);
            BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);
            MarkerOptions option = new MarkerOptions().position(ll).icon(bitmap);
            baiduMap.addOverlay(option);
        }
    }

    /**
     * Routes back and my-location taps to onClickEvent through this activity.
     */
    @Override
    public void initView() {
        binding.llBack.setVisibility(View.VISIBLE);
        binding.llBack.setOnClickListener(this);
        binding.title.setVisibility(View.VISIBLE);
        binding.mylocation.setOnClickListener(this);
    }

    /**
     * Sets up the map, the sensor manager and the location client, at zoom 19 with the location
     * layer drawing a direction arrow. A failure while creating or starting the client is only
     * printed, so the map still shows the message point without a live fix.
     */
    @Override
    public void initListener() {
        baiduMap = binding.mapView.getMap();
        // 初始化传感器管理类
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // 设置地图比例尺
        baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(19.0f));
        //开启地图的定位图层
        baiduMap.setMyLocationEnabled(true);
        // 定位图层显示方向
        baiduMap.setMyLocationConfiguration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL,
                true, null));
        // 不显示地图缩放控件
        binding.mapView.showZoomControls(false);
        // 创建定位客户端并注册监听器
        try {
            locationClient = new LocationClient(this);
            locationClient.registerLocationListener(locationListener);
            initLocationOption();
            locationClient.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inflates the view binding and sets the content view; the other init methods read binding.
     */
    @Override
    public void initData() {
        binding = ActivityShowMsgLocationBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        StatusBarTint.of(this).apply();
    }

    @Override
    public void onClickEvent(View v) {
        // Before the first fix, latitude is 0.0, so tapping my-location does nothing; after a fix,
        // the map animates to the last stored position.
        int id = v.getId();
        if (id == R.id.ll_back) {
            onBackPressed();
        } else if (id == R.id.mylocation) {
            if (latitude != 0) {
                LatLng latLng = new LatLng(latitude, longitude);
                MapTrackUtils.animateToLatLng(latLng,baiduMap);
            }
        }
    }

    /**
     * Each fix is drawn with the heading the sensor last stored. Its radius and coordinates are
     * then saved so later sensor updates redraw at this position.
     */
    public class MyLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // 确保地图视图存在
            if (bdLocation != null && binding.mapView != null) {
                myLocationData = new MyLocationData.Builder()
                        .accuracy(bdLocation.getRadius())
                        .direction(direction)
                        .latitude(bdLocation.getLatitude())
                        .longitude(bdLocation.getLongitude())
                        .build();
                baiduMap.setMyLocationData(myLocationData);
                accuracy = bdLocation.getRadius();
                latitude = bdLocation.getLatitude();
                longitude = bdLocation.getLongitude();
            }
        }
    }

    /**
     * Releases the map view, turns off the location layer, and stops and unregisters the location
     * client and the sensor listener. The null checks cover an initListener whose location setup
     * failed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 确保在Activity销毁时正确释放资源
        binding.mapView.onDestroy();
        baiduMap.setMyLocationEnabled(false);
        if (locationClient != null) {
            locationClient.stop();
            locationClient.unRegisterLocationListener(locationListener);
        }
        if (sensorManager != null) {
            // 停止监听传感器
            sensorManager.unregisterListener(this);
        }
    }

    /**
     * Stops sensor updates while the activity is hidden; onResume registers them again, so the two
     * stay paired.
     */
    @Override
    protected void onPause() {
        super.onPause();
        sensorManager.unregisterListener(this);
        binding.mapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // TYPE_ORIENTATION reports azimuth in degrees in values[0], delivered at the UI rate.
        sensorManager.registerListener(this,
                sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION),
                SensorManager.SENSOR_DELAY_UI);
        binding.mapView.onResume();
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        double x = sensorEvent.values[SensorManager.DATA_X];
        // Redraws only when the heading moved more than 2 degrees from the last drawn reading. For
        // example, 90.0 to 91.5 is skipped and 90.0 to 93.0 redraws.
        if (Math.abs(x - lastDirection) > 2.0) {
            // The cast truncates, so a reading of 93.7 is drawn as 93; position and accuracy come
            // from the last fix.
            direction = (int) x;
            myLocationData = new MyLocationData.Builder().accuracy(accuracy)
                    .direction(direction).latitude(latitude)
                    .longitude(longitude).build();
            // 设置定位数据
            baiduMap.setMyLocationData(myLocationData);
            lastDirection = x;
        }
    }

    /**
     * Accuracy changes of the sensor are ignored; only heading values matter here.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

}
