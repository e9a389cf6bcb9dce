/*
 * Lets the user pick a place and returns it to the calling activity as address, name, lat and lng
 * extras. A LocationClient reports positions every 2000 ms. The first fix centres the map and
 * reverse-geocodes it, and each finished map movement reverse-geocodes the screen target while
 * followMap is true. Either lookup fills the list with the resolved address followed by nearby
 * points of interest. Typing text instead asks SuggestionSearch for matches in the city of the
 * last fix. Both sources share the list and selectedIndex. Tapping an entry moves the map and
 * clears followMap so that move does not replace the list, and touching the map sets it again.
 */
package com.norbetec.capi.activity.chat;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.norbetec.capi.R;
import com.norbetec.capi.client.activity.BaseActivity;
import com.norbetec.capi.databinding.ActivitySendLocationBinding;

import app.util.MapTrackUtils;
import app.util.StatusBarTint;

import java.util.ArrayList;
import java.util.List;

import app.adapter.SearchSuggestionAdapter;

public class SendLocationActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private ActivitySendLocationBinding binding;

    //位置相关
    private BaiduMap mBaiduMap;
    /**
     * Stays null when construction in initListener throws, and later uses check for that.
     */
    private LocationClient mLocationClient;
    private LocationListener2 mLocationListener = new LocationListener2();
    /**
     * Most recent non-null fix. It supplies the city used to scope searches and the target of the
     * my-location button, and both do nothing until it is set.
     */
    private BDLocation mLastLocation;
    /**
     * Cleared by the first fix, so later fixes every 2000 ms update the location marker without
     * pulling the map back.
     */
    boolean autoLocate = true; //是否自动定位到当前地点
    private GeoCoder mGeoCoder;     //地址编码
    /**
     * True while map movements come from the user. It becomes false after a list item is picked,
     * so the camera animation to that item does not trigger a reverse geocode that would clear the
     * list the user chose from.
     */
    private boolean followMap = true; //是否使用逆地址编码

    //搜索建议
    private SuggestionSearch mSuggestionSearch;
    /**
     * Index into suggestions of the entry that will be sent. It is -1 until a list is filled,
     * which makes the send button do nothing.
     */
    private int selectedIndex = -1;
    /**
     * Backing list of the adapter, rewritten in place by both the suggestion search and the
     * reverse geocode callbacks.
     */
    private List<SuggestionResult.SuggestionInfo> suggestions;  //搜索结果
    private SearchSuggestionAdapter adapter;

    @Override
    public void initParams() {
        suggestions = new ArrayList<>();
        adapter = new SearchSuggestionAdapter(this, suggestions);
        binding.lvQuery.setOnItemClickListener(this);
        binding.lvQuery.setAdapter(adapter);

        // Requests suggestions only for non-blank text and only once a fix with a city exists. The
        // results arrive later in showSuggestions.
        binding.searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString().trim().equals("")) {
                    return;
                }
                if (mLastLocation == null) {
                    return;
                }
                if (TextUtils.isEmpty(mLastLocation.getCity())) {
                    return;
                }
                // The untrimmed text is sent as the keyword; only the blank check uses the trimmed
                // form.
                mSuggestionSearch.requestSuggestion(new SuggestionSearchOption()
                        .keyword(editable.toString())
                        .city(mLastLocation.getCity()));
            }
        });
    }

    @Override
    public void initView() {
        binding.llBack.setVisibility(View.VISIBLE);
        binding.llBack.setOnClickListener(this);
        binding.title.setVisibility(View.VISIBLE);
        binding.chatSend.setOnClickListener(this);
        binding.myLocation.setOnClickListener(this);
        binding.title.setText("位置");
    }

    @Override
    public void initListener() {
        //定位
        mBaiduMap = binding.mapView.getMap();
        //搜索初始化
        mSuggestionSearch = SuggestionSearch.newInstance();
        // Results come back asynchronously through showSuggestions, which replaces the list and
        // the selection.
        mSuggestionSearch.setOnGetSuggestionResultListener(result -> showSuggestions(result));

        // Zoom level 19 is set before any fix, so the first animation to the user's position
        // happens at that scale.
        float f = 19;
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(f);
        mBaiduMap.setMapStatus(msu);
        //显示定位图标
        mBaiduMap.setMyLocationEnabled(true);
        binding.mapView.showZoomControls(false);

        //定位 start
        try {
            // A failure here leaves mLocationClient null, so the option setup and start below and
            // the cleanup in onDestroy are skipped.
            mLocationClient = new LocationClient(this); //声明LocationClient类
            mLocationClient.registerLocationListener(mLocationListener); //注册监听函数
        } catch (Exception e) {
            e.printStackTrace();
        }

        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                if (followMap) { //当用户选择搜索建议时，不用逆向编码处理
                    // The screen point of the map's target is projected back to coordinates, and
                    // that position is reverse geocoded; the answer lands in
                    // onGetReverseGeoCodeResult.
                    Point point = mapStatus.targetScreen;
                    // The lookup is skipped when either the point or the projection is not
                    // available yet.
                    if (point == null || mBaiduMap.getProjection() == null) return;
                    LatLng latLng = mBaiduMap.getProjection().fromScreenLocation(point);
                    // 反地理编码
                    ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption()
                            .location(latLng);
                    mGeoCoder.reverseGeoCode(reverseGeoCodeOption);
                }
            }
        });
        // Only ACTION_DOWN matters there: any new touch re-enables reverse geocoding, so the next
        // drag refreshes the list.
        mBaiduMap.setOnMapTouchListener(motionEvent -> onMapTouched(motionEvent));

        if (mLocationClient != null) {
            // Options are set before start so the first request already uses the 2000 ms interval
            // and asks for address data.
            configureLocationOption();
            mLocationClient.start();
        }
        // 地址编码
        mGeoCoder = GeoCoder.newInstance();
        mGeoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {

            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                // The list is cleared first so a null result leaves it empty and nothing stale can
                // be sent. selectedIndex is not reset in that case, but the size check in
                // onClickEvent rejects any index into an empty list.
                suggestions.clear();
                if (result == null) {
                    adapter.notifyDataSetChanged();
                    return;
                }
                // Entry 0 is the resolved address itself with its coordinates, and it becomes the
                // default selection. Its key holds the full address, and setDistrict is not called
                // for it.
                SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
                info.setPt(result.getLocation());
                info.setKey(result.getAddress());
                suggestions.add(info);
                selectedIndex = 0;
                adapter.setSelectedPosition(selectedIndex);
                if (result.getPoiList() == null) {
                    adapter.notifyDataSetChanged();
                    return;
                }
                //获取周边poi信息
                for (PoiInfo poi : result.getPoiList()) {
                    //跳过地址为空的poi
                    if (poi.address == null || TextUtils.isEmpty(poi.address.trim())) continue;
                    // For nearby points of interest, key holds the name and district holds the
                    // address, which onClickEvent sends as name and address.
                    SuggestionResult.SuggestionInfo suggestionInfo = new SuggestionResult.SuggestionInfo();
                    suggestionInfo.setPt(poi.getLocation());
                    suggestionInfo.setKey(poi.getName());
                    suggestionInfo.setDistrict(poi.getAddress());
                    suggestions.add(suggestionInfo);
                }
                adapter.notifyDataSetChanged();
                // Scrolls the list back to the top after each refresh.
                if (suggestions.size() > 0) {
                    binding.lvQuery.setSelection(0);
                }
            }
        });
    }

    @Override
    public void initData() {
        binding = ActivitySendLocationBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        StatusBarTint.of(this).apply();
    }

    @Override
    public void onClickEvent(View view) {
        int viewId = view.getId();
        if (viewId == R.id.ll_back) {
            onBackPressed();
        } else if (viewId == R.id.chat_send) {
            // Only a selection that still points inside the current list is sent; otherwise the
            // click does nothing.
            if (selectedIndex >= 0 && suggestions.size() > selectedIndex) {
                SuggestionResult.SuggestionInfo suggestionInfo = suggestions.get(selectedIndex);
                String address = suggestionInfo.getDistrict();  //地址
                String name = suggestionInfo.getKey();  //兴趣点：名称
                LatLng latLng = suggestionInfo.getPt(); //经纬度
                // An entry without coordinates cannot be returned, so the user is told the send
                // failed and stays on the screen.
                if (latLng == null) {
                    showLongToast("发送失败");
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("address", address);
                intent.putExtra("name", name);
                intent.putExtra("lat", latLng.latitude);
                intent.putExtra("lng", latLng.longitude);
                // The result is set before onBackPressed so the caller receives RESULT_OK with
                // these extras when this screen finishes.
                setResult(Activity.RESULT_OK, intent);
                onBackPressed();
            }
        } else if (viewId == R.id.mylocation) {
            // Does nothing until the first fix has arrived.
            if (mLastLocation != null) {
                LatLng latLng = new LatLng(mLastLocation.getLatitude(), mLastLocation.getLongitude());
                MapTrackUtils.animateToLatLng(latLng, mBaiduMap);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases map, location and search resources in turn. The listener is unregistered after
        // the client stops, and the search and geocoder objects are destroyed only when they were
        // created.
        binding.mapView.onDestroy();
        mBaiduMap.setMyLocationEnabled(false);
        if (mLocationClient != null) {
            mLocationClient.stop();
            mLocationClient.unRegisterLocationListener(mLocationListener);
        }
        if (mSuggestionSearch != null) {
            mSuggestionSearch.destroy();
        }
        if (mGeoCoder != null) {
            mGeoCoder.destroy();
        }
    }

    //==========搜索建议 start==========
    private void showSuggestions(SuggestionResult result) {
        // A null result or a null list keeps the current list and selection unchanged.
        if (result == null || result.getAllSuggestions() == null) return;
        // A successful search selects its first entry, replacing any earlier choice.
        selectedIndex = 0;
        adapter.setSelectedPosition(selectedIndex);
        suggestions.clear();
        suggestions.addAll(result.getAllSuggestions());
        adapter.notifyDataSetChanged();
        if (suggestions.size() > 0) {
            binding.lvQuery.setSelection(0);
        }
    }
    //==========搜索建议 end==========

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Uses the clicked position as an index into suggestions, matching the order the adapter
        // shows them in.
        SuggestionResult.SuggestionInfo suggestionInfo = suggestions.get(i);
        MapTrackUtils.animateToLatLng(suggestionInfo.pt, mBaiduMap);
        selectedIndex = i;
        adapter.setSelectedPosition(selectedIndex);
        adapter.notifyDataSetChanged();
        // Cleared after the animation is started, so the following map-status finish skips reverse
        // geocoding until the user touches the map again.
        followMap = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        binding.mapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        binding.mapView.onResume();
    }

    /**
     * 配置定位参数
     */
    private void configureLocationOption() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); //设置定位模式：高精度
        option.setCoorType("bd09ll"); //设置返回经纬度坐标类型：百度经纬度坐标
        option.setScanSpan(2000); //设置发起定位请求的间隔
        option.setIsNeedAddress(true); //需要地址信息
        option.setOpenGps(true); //使用gps
        option.setIsNeedLocationDescribe(true); //需要位置语义化结果
        option.setIsNeedLocationPoiList(true);  //需要poi结果
        option.setIgnoreKillProcess(false);

        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false); //过滤GPS仿真结果
        mLocationClient.setLocOption(option);
    }

    /**
     * 实现定位回调
     */
    public class LocationListener2 extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Null fixes are ignored and leave mLastLocation unchanged.
            if (location == null) {
                return;
            }
            // Stored first so that search and the my-location button use the newest fix.
            mLastLocation = location;
            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
            //构造定位数据
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .direction(location.getDirection())
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude())
                    .build();
            //设置定位数据
            mBaiduMap.setMyLocationData(locData);
            //初始定位
            if (autoLocate) { //仅首次定位时移动地图
                // Cleared before the animation so later fixes skip this block.
                autoLocate = false;
                MapTrackUtils.animateToLatLng(latLng, mBaiduMap);

                //反地理编码
                ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption()
                        .location(latLng);
                // Looks up the fix position directly, so the list fills with the address and
                // nearby places of the starting point.
                mGeoCoder.reverseGeoCode(reverseGeoCodeOption);
            }

        }
    }

    //==========地图 start==========
    private void onMapTouched(MotionEvent motionEvent) {
        // Only the press itself counts; moves and releases leave the flag as it is.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            followMap = true;
        }
    }
    //==========地图 end==========
}
