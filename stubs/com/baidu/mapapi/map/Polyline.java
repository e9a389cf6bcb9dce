/*
 * Stand-in for the Baidu Map SDK class com.baidu.mapapi.map.Polyline (SDK not served): the
 * overlay a PolylineOptions makes.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public final class Polyline extends Overlay {
    List<LatLng> points;
    int width;
    int color;

    public List<LatLng> getPoints() {
        return points;
    }
}
