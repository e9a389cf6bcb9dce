/*
 * Stateless helpers for the map screen. Two of them move the BaiduMap camera, one builds the route
 * summary text shown with distance and time, and one copies a location fix into a WalkTrack record
 * tagged with device, user and time.
 */
package app.util;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;
import com.norbetec.capi.bean.WalkTrack;

import app.device.DeviceUtils;
import prefs.AppPrefs;

import java.util.Locale;

public abstract class MapTrackUtils {

    /**
     * Sets only the tilt; the builder leaves the other camera fields at their defaults.
     */
    public static void setOverlook(float overlook, BaiduMap baiduMap) {
        MapStatusUpdate u = MapStatusUpdateFactory.newMapStatus(
                (new MapStatus.Builder()).overlook(overlook).build());
        baiduMap.setMapStatus(u);
    }

    /**
     * A null target is ignored; otherwise the camera pans to it with animation.
     */
    public static void animateToLatLng(LatLng target, BaiduMap baiduMap) {
        if (target == null) return;
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(target);
        baiduMap.animateMapStatus(u);
    }

    public static String formatDistanceAndTime(int distanceMeters, int timeSeconds) {
        String distance_text;
        // Distances of 1000 m or more are shown in kilometres with two decimals, e.g. 1534 gives
        // 1.53. Anything shorter is shown as whole metres. The decimal separator follows the
        // device locale.
        if (distanceMeters / 1000 > 0) {
            double km = distanceMeters / 1000d;
            distance_text = String.format(Locale.getDefault(), "%.2f公里", km);
        } else {
            distance_text = distanceMeters + "米";
        }
        String time_text;
        // At least one hour shows hours and the remaining minutes, e.g. 3725 s gives 1 hour 2
        // minutes. Less shows whole minutes only, so 59 s shows as 0 minutes.
        if (timeSeconds / 3600 > 0) {
            int hour = (timeSeconds) / 3600;
            int minutes = (timeSeconds % 3600) / 60;
            time_text = String.format(Locale.getDefault(), "%d小时%d分钟", hour, minutes);
        } else {
            int minutes = timeSeconds / 60;
            time_text = String.format(Locale.getDefault(), "%d分钟", minutes);
        }
        return distance_text + "  " + time_text;
    }

    /**
     * Accuracy and radius both take the fix's radius.
     */
    public static WalkTrack buildWalkTrack(BDLocation bdLocation, int gpsType, Context context) {
        WalkTrack gps = new WalkTrack();
        gps.setAccuracy(bdLocation.getRadius());
        gps.setBaiduAddress(bdLocation.getAddrStr());
        gps.setDirection(bdLocation.getDirection());
        gps.setGpsSpeed(bdLocation.getSpeed());
        // The record time is the device's current time when this runs, not the time of the fix.
        gps.setGpsTime(DateTimeUtils.currentDateTime());
        gps.setGpstype(gpsType);
        gps.setIMEI(DeviceUtils.getDeviceId(context));
        gps.setLatitude(bdLocation.getLatitude());
        gps.setLongitude(bdLocation.getLongitude());
        gps.setRadius(bdLocation.getRadius());
        gps.setUserGuid(AppPrefs.getUserGuid(context));
        // This overwrites the address set from getAddrStr a few lines above.
        gps.setBaiduAddress(bdLocation.getAddress().address);
        return gps;
    }
}
