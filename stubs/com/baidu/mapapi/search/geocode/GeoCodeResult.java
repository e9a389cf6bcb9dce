/*
 * Stand-in for the Baidu Map SDK class com.baidu.mapapi.search.geocode.GeoCodeResult (SDK not
 * served): only named by the listener; the stand-in GeoCoder does no forward geocoding.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
