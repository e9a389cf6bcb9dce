/*
 * Computes the distance in meters between two coordinates. A gap of 0 selects Baidu's
 * DistanceUtil, and any other value selects Google's SphericalUtil. If either latitude is exactly
 * 0, the method returns 0 without computing anything; longitudes are not checked.
 */
package app.util;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.google.maps.android.SphericalUtil;

public abstract class GeoUtils {

    public static double distanceBetween(double lat1, double lng1, double lat2, double lng2, int gap) {
        if (lat1 == 0 || lat2 == 0) return 0;
        double distance;
        if (gap == 0) {
            LatLng start = new LatLng(lat1, lng1);
            LatLng end = new LatLng(lat2, lng2);
            distance = DistanceUtil.getDistance(start, end);
        } else {
            com.google.android.gms.maps.model.LatLng start = new com.google.android.gms.maps.model.LatLng(lat1, lng1);
            com.google.android.gms.maps.model.LatLng end = new com.google.android.gms.maps.model.LatLng(lat2, lng2);
            distance = SphericalUtil.computeDistanceBetween(start, end);
        }
        return distance;
    }
}
