package com.norbetec.capi.client.services;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.IBinder;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClientOption;
import com.norbetec.capi.bean.WalkTrack;
import com.norbetec.capi.bean.model.UploadBean;
import com.norbetec.capi.client.services.uploadservice.UploadAllDataService;

import app.util.DbConfigs;
import app.util.LocationHelper;
import app.util.MapTrackUtils;
import app.util.NetworkUtils;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

import org.xutils.DbManager;

import app.dao.GeoFencePointDao;
import app.dao.WalkTrackDao;
import app.dao.ErrorLogDao;

public class CAPIServices extends Service implements LocationHelper.LocationCallback {

    private LocationHelper locationClient;
    private WalkTrackDao trackStore;

    private double latitude;

    private double longitude;
    private ErrorLogDao uploadHelper;
    //地理围栏
    private GeoFencePointDao walkTrackStore;
    Disposable disposable;
    private BroadcastReceiver locationReceiver;


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void handleLocation(BDLocation location) {
        if(location.getRadius() > 150.0f){
            return;
        }
        if (latitude == location.getLatitude() && longitude == location.getLongitude()) {
            return;
        }
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        trackStore.saveTrack(MapTrackUtils.buildWalkTrack(location,2, this));
        if (NetworkUtils.getNetworkType(this) != ConnectivityManager.TYPE_WIFI) {
            if (trackStore.findNotUploaded().size() > 20) {
                ArrayList<UploadBean> dataTypes = new ArrayList<>();
                dataTypes.add(new UploadBean("", WalkTrack.class.getName()));
                UploadAllDataService.start(getApplicationContext(), dataTypes);
            }
        }
    }

    @Override
    public void onLocationResult(BDLocation location) {
        if (location.getLatitude() == Double.MIN_VALUE) {
            return;
        }
        if (Math.abs(location.getLatitude()) < 0.001 && Math.abs(location.getLongitude()) < 0.001) {
            return;
        }
        handleLocation(location);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        DbManager.DaoConfig config = DbConfigs.capiConfig();
        trackStore = new WalkTrackDao(config, this);
        locationClient = new LocationHelper(this,30000,this, LocationClientOption.LocationMode.Battery_Saving);
        walkTrackStore=new GeoFencePointDao(config);
        uploadHelper=new ErrorLogDao(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("onDestroy", "----onDestroy: capi");
        if (locationClient != null) {
            locationClient.stop();
        }
        if (locationReceiver != null) {
            unregisterReceiver(locationReceiver);
        }
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        locationClient.start();
        return Service.START_REDELIVER_INTENT;
    }
}
