/*
 * Stand-in for the Baidu Map SDK class com.baidu.mapapi.map.Circle (SDK not served): the overlay
 * a CircleOptions makes.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Circle extends Overlay {
    LatLng center;
    int radius;
    Stroke stroke;
    int fillColor;
}
