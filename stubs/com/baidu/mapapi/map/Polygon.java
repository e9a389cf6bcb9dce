/*
 * Stand-in for the Baidu Map SDK class com.baidu.mapapi.map.Polygon (SDK not served): the overlay
 * a PolygonOptions makes.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public final class Polygon extends Overlay {
    List<LatLng> points;
    Stroke stroke;
    int fillColor;

    public List<LatLng> getPoints() {
        return points;
    }
}
