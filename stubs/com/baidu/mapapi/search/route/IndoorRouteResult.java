/*
 * Stand-in for the Baidu Map SDK class com.baidu.mapapi.search.route.IndoorRouteResult (SDK not
 * served): only named by the listener; the stand-in search never gives one.
 */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class IndoorRouteResult extends SearchResult {
}
