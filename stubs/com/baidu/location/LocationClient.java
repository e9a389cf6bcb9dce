/*
 * Stand-in for the Baidu Location SDK class com.baidu.location.LocationClient (SDK not served).
 * There is no positioning here: each fix is read from the app's default SharedPreferences,
 * "stub_location_lat" / "stub_location_lng" as strings (unset: 39.9042, 116.4074), with
 * optional "stub_location_radius" (default 10 m), "stub_location_address", "stub_location_province",
 * "stub_location_city", "stub_location_city_code" and "stub_location_district" (unset: null, as
 * for a fix without address). The fix is always a GPS fix (locType 61). start() reports
 * one fix on the main Looper, then one every scanSpan ms when the option's scanSpan is 1000 or
 * more, until stop().
 */
package com.baidu.location;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) return;
            deliver();
            if (option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option != null ? option : new LocationClientOption();
    }

    public void start() {
        if (started) return;
        started = true;
        handler.post(report);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(report);
    }

    private void deliver() {
        BDLocation location = readFix(context);
        for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
            listener.onReceiveLocation(location);
        }
    }

    /** Stand-in only: the fix the settings describe now. */
    public static BDLocation readFix(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        BDLocation location = new BDLocation();
        location.latitude = number(prefs, "stub_location_lat", 39.9042);
        location.longitude = number(prefs, "stub_location_lng", 116.4074);
        location.radius = (float) number(prefs, "stub_location_radius", 10);
        location.locType = BDLocation.TypeGpsLocation;
        location.address = new Address(prefs.getString("stub_location_address", null),
                prefs.getString("stub_location_province", null),
                prefs.getString("stub_location_city", null),
                prefs.getString("stub_location_city_code", null),
                prefs.getString("stub_location_district", null));
        return location;
    }

    private static double number(SharedPreferences prefs, String key, double fallback) {
        try {
            return Double.parseDouble(prefs.getString(key, String.valueOf(fallback)).trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }
}
