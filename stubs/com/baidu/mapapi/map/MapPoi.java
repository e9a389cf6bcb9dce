/*
 * Stand-in for the Baidu Map SDK class com.baidu.mapapi.map.MapPoi (SDK not served): a labelled
 * place on the base map. The stand-in map has no base map, so only callers make these.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapPoi {
    private final String name;
    private final LatLng position;

    public MapPoi(String name, LatLng position) {
        this.name = name;
        this.position = position;
    }

    public String getName() {
        return name;
    }

    public LatLng getPosition() {
        return position;
    }
}
