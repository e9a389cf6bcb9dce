/*
 * Stand-in for the Baidu Map SDK class com.baidu.mapapi.map.MapStatusUpdateFactory (SDK not
 * served).
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdateFactory {
    public static MapStatusUpdate newMapStatus(MapStatus status) {
        return new MapStatusUpdate(status, null, 0, 0);
    }

    public static MapStatusUpdate newLatLng(LatLng target) {
        return newMapStatus(new MapStatus.Builder().target(target).build());
    }

    public static MapStatusUpdate zoomTo(float zoom) {
        return newMapStatus(new MapStatus.Builder().zoom(zoom).build());
    }

    public static MapStatusUpdate newLatLngBounds(LatLngBounds bounds, int width, int height) {
        return new MapStatusUpdate(null, bounds, width, height);
    }

    /** Fits the bounds into the whole map view. */
    public static MapStatusUpdate newLatLngBounds(LatLngBounds bounds) {
        return new MapStatusUpdate(null, bounds, -1, -1);
    }
}
