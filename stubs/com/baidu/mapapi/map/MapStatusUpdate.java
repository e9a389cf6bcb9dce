/*
 * Stand-in for the Baidu Map SDK class com.baidu.mapapi.map.MapStatusUpdate (SDK not served): a
 * change to the map status, worked out against the current status and the view size.
 */
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdate {
    private final MapStatus status;   // values to take over (its has* flags say which)
    private final LatLngBounds bounds; // or: a box to fit into width x height pixels (-1: the view's)
    private final int width, height;

    MapStatusUpdate(MapStatus status, LatLngBounds bounds, int width, int height) {
        this.status = status;
        this.bounds = bounds;
        this.width = width;
        this.height = height;
    }

    MapStatus applyTo(MapStatus current, int viewWidth, int viewHeight, float minZoom, float maxZoom) {
        LatLng target = current.target;
        float zoom = current.zoom, overlook = current.overlook, rotate = current.rotate;
        if (status != null) {
            if (status.hasTarget) target = status.target;
            if (status.hasZoom) zoom = status.zoom;
            if (status.hasOverlook) overlook = status.overlook;
            if (status.hasRotate) rotate = status.rotate;
        }
        if (bounds != null) {
            target = bounds.getCenter();
            double lngSpan = bounds.northeast.longitude - bounds.southwest.longitude;
            double latSpan = bounds.northeast.latitude - bounds.southwest.latitude;
            int w = width < 0 ? viewWidth : width, h = height < 0 ? viewHeight : height;
            double span = Math.max(lngSpan / Math.max(w, 1), latSpan / Math.max(h, 1));
            if (w > 0 && h > 0 && span > 0) {
                zoom = (float) Math.floor(Math.log(360 / (256 * span)) / Math.log(2));
            }
        }
        zoom = Math.max(minZoom, Math.min(maxZoom, zoom));
        return new MapStatus(target, zoom, overlook, rotate, new Point(viewWidth / 2, viewHeight / 2),
                true, true, true, true);
    }
}
