/*
 * Stand-in for the Baidu Map SDK class com.baidu.mapapi.map.OverlayOptions (SDK not served): the
 * options of an overlay, which BaiduMap.addOverlay turns into the overlay itself.
 */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    abstract Overlay createOverlay();
}
