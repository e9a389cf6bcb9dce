/*
 * Stand-in for the Baidu Map SDK interface
 * com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener (SDK not served).
 */
package com.baidu.mapapi.search.geocode;

public interface OnGetGeoCoderResultListener {
    void onGetGeoCodeResult(GeoCodeResult result);

    void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
