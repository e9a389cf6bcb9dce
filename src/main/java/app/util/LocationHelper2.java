package app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

/**
 * The system LocationManager counterpart of LocationHelper, used when the map type is not Baidu.
 * mode 1 takes fixes from GPS, any other mode from the network provider. A span of 0 asks for a
 * single fix.
 */
public class LocationHelper2 implements LocationListener {
    private final LocationManager locationManager;
    private final long span;
    private final LocationCallback callback;
    private final String provider;

    public LocationHelper2(Context context, long span, LocationCallback callback, int mode) {
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        this.span = span;
        this.callback = callback;
        this.provider = mode == 1 ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
    }

    @SuppressLint("MissingPermission")
    public void startLocationUpdates() {
        try {
            locationManager.requestLocationUpdates(provider, span, 0f, this, Looper.getMainLooper());
        } catch (SecurityException | IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    public void stopLocationUpdates() {
        locationManager.removeUpdates(this);
    }

    @Override
    public void onLocationChanged(Location location) {
        callback.onLocation(location);
        if (span == 0) {
            stopLocationUpdates();
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    public interface LocationCallback {
        void onLocation(Location location);
    }
}
