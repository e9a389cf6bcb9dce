/*
 * Stand-in for the Baidu Map SDK class com.baidu.mapapi.search.route.BikingRouteResult (SDK not
 * served).
 */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class BikingRouteResult extends SearchResult {
    final List<BikingRouteLine> routeLines = new ArrayList<>();

    public List<BikingRouteLine> getRouteLines() {
        return routeLines;
    }
}
