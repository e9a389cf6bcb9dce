package com.norbetec.capi.client.services;

import android.Manifest;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.IBinder;

import androidx.core.content.ContextCompat;

import com.norbetec.capi.bean.WalkTrack;
import com.norbetec.capi.bean.model.UploadBean;
import com.norbetec.capi.client.services.uploadservice.UploadAllDataService;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.Task;

import app.util.DateTimeUtils;
import app.util.DbConfigs;
import app.util.NetworkUtils;

import app.device.DeviceUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.xutils.DbManager;

import prefs.AppPrefs;

import app.dao.WalkTrackDao;

public class LocationGoogleService extends Service implements
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
        LocationListener {

    private GoogleApiClient apiClient;
    private LocationRequest locationRequest;
    private WalkTrackDao trackStore;

    private void buildApiClient() {
        apiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }

    private boolean saveIfNew(Location location) {
        if (location != null && !(location.getAccuracy() > 75.0F)) {
            if (trackStore.existsAt(String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()))) {
                return false;
            }
            saveTrack(location, this.trackStore);
            return true;
        }
        return false;
    }

    private void createLocationRequest() {
        locationRequest = new LocationRequest();
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    private void saveTrack(Location location, WalkTrackDao trackStore) {
        WalkTrack track = new WalkTrack();
        track.setAccuracy(location.getAccuracy());
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        String addressLineStr = null;
        List<Address> addressList;
        try {
            addressList = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addressList != null && !addressList.isEmpty()) {
                addressLineStr = addressList.get(0).getAddressLine(0);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        track.setBaiduAddress(addressLineStr);
        track.setDirection(location.getBearing());
        track.setGpsSpeed(location.getSpeed());
        track.setGpsTime(DateTimeUtils.formatMillisCalendar(location.getTime()));
        track.setGpstype(3);
        track.setIMEI(DeviceUtils.getDeviceId(this));
        track.setLatitude(location.getLatitude());
        track.setLongitude(location.getLongitude());
        track.setRadius(location.getAltitude());
        track.setUserGuid(AppPrefs.getUserGuid(getApplicationContext()));
        trackStore.saveTrack(track);
        if (NetworkUtils.getNetworkType(getApplicationContext()) == ConnectivityManager.TYPE_WIFI) {
            ArrayList<UploadBean> dataTypes = new ArrayList<>();
            dataTypes.add(new UploadBean("", WalkTrack.class.getName()));
            UploadAllDataService.start(this, dataTypes);
        }
    }

    private void onLastLocation(Task<Location> task) {
        Location location = task.getResult();
        if (location != null) {
            saveIfNew(location);
            requestLocationUpdates();
        }
    }

    private void requestLocationUpdates() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest, this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onConnected(Bundle bundle) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationServices.getFusedLocationProviderClient(this).getLastLocation().addOnCompleteListener(
                task -> onLastLocation(task)
        );
    }

    @Override
    public void onConnectionSuspended(int i) {
        apiClient.connect();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        DbManager.DaoConfig config = DbConfigs.capiConfig();
        trackStore = new WalkTrackDao(config, this);
        buildApiClient();
        createLocationRequest();
    }

    @Override
    public void onDestroy() {
        if (apiClient != null && apiClient.isConnected()) {
            apiClient.disconnect();
        }
        super.onDestroy();
    }

    @Override
    public void onLocationChanged(Location location) {
        saveIfNew(location);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        apiClient.connect();
        return super.onStartCommand(intent, flags, startId);
    }
}
