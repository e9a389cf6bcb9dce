/*
 * Stand-in for the Baidu Map SDK class com.baidu.mapapi.search.core.RouteNode (SDK not served): a
 * point where a route step starts.
 */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class RouteNode {
    private LatLng location;

    public static RouteNode location(LatLng location) {
        RouteNode node = new RouteNode();
        node.location = location;
        return node;
    }

    public LatLng getLocation() {
        return location;
    }
}
