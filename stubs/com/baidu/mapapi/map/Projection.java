/*
 * Stand-in for the Baidu Map SDK class com.baidu.mapapi.map.Projection (SDK not served): a plain
 * linear mapping around the map centre, 360 / (256 * 2^zoom) degrees per pixel.
 */
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class Projection {
    private final BaiduMap map;

    Projection(BaiduMap map) {
        this.map = map;
    }

    private double degreesPerPixel() {
        return 360 / (256 * Math.pow(2, map.getMapStatus().zoom));
    }

    public LatLng fromScreenLocation(Point point) {
        MapStatus status = map.getMapStatus();
        double d = degreesPerPixel();
        return new LatLng(status.target.latitude - (point.y - map.viewHeight() / 2.0) * d,
                status.target.longitude + (point.x - map.viewWidth() / 2.0) * d);
    }

    public Point toScreenLocation(LatLng latLng) {
        MapStatus status = map.getMapStatus();
        double d = degreesPerPixel();
        return new Point((int) Math.round(map.viewWidth() / 2.0 + (latLng.longitude - status.target.longitude) / d),
                (int) Math.round(map.viewHeight() / 2.0 - (latLng.latitude - status.target.latitude) / d));
    }
}
