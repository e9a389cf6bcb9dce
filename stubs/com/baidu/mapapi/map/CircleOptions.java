/*
 * Stand-in for the Baidu Map SDK class com.baidu.mapapi.map.CircleOptions (SDK not served).
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class CircleOptions extends OverlayOptions {
    private LatLng center;
    private int radius;
    private Stroke stroke;
    private int fillColor = 0xFF000000;

    public CircleOptions center(LatLng center) {
        this.center = center;
        return this;
    }

    public CircleOptions radius(int radius) {
        this.radius = radius;
        return this;
    }

    public CircleOptions stroke(Stroke stroke) {
        this.stroke = stroke;
        return this;
    }

    public CircleOptions fillColor(int fillColor) {
        this.fillColor = fillColor;
        return this;
    }

    @Override
    Overlay createOverlay() {
        if (center == null) throw new IllegalArgumentException("circle center can not be null");
        Circle circle = new Circle();
        circle.center = center;
        circle.radius = radius;
        circle.stroke = stroke;
        circle.fillColor = fillColor;
        return circle;
    }
}
