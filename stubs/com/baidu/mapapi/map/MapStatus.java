/*
 * Stand-in for the Baidu Map SDK class com.baidu.mapapi.map.MapStatus (SDK not served): the
 * map's centre, zoom, overlook and rotation, and the screen point of the centre.
 */
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class MapStatus {
    public final LatLng target;
    public final float zoom;
    public final float overlook;
    public final float rotate;
    public final Point targetScreen;
    // Which values a Builder was given; a status made by a Builder and applied through
    // MapStatusUpdateFactory.newMapStatus changes only those.
    final boolean hasTarget, hasZoom, hasOverlook, hasRotate;

    MapStatus(LatLng target, float zoom, float overlook, float rotate, Point targetScreen,
              boolean hasTarget, boolean hasZoom, boolean hasOverlook, boolean hasRotate) {
        this.target = target;
        this.zoom = zoom;
        this.overlook = overlook;
        this.rotate = rotate;
        this.targetScreen = targetScreen;
        this.hasTarget = hasTarget;
        this.hasZoom = hasZoom;
        this.hasOverlook = hasOverlook;
        this.hasRotate = hasRotate;
    }

    public static final class Builder {
        private LatLng target;
        private float zoom = 12, overlook, rotate;
        private Point targetScreen;
        private boolean hasZoom, hasOverlook, hasRotate;

        public Builder() {
        }

        public Builder target(LatLng target) {
            this.target = target;
            return this;
        }

        public Builder zoom(float zoom) {
            this.zoom = zoom;
            hasZoom = true;
            return this;
        }

        public Builder overlook(float overlook) {
            this.overlook = overlook;
            hasOverlook = true;
            return this;
        }

        public Builder rotate(float rotate) {
            this.rotate = rotate;
            hasRotate = true;
            return this;
        }

        public Builder targetScreen(Point targetScreen) {
            this.targetScreen = targetScreen;
            return this;
        }

        public MapStatus build() {
            return new MapStatus(target, zoom, overlook, rotate, targetScreen,
                    target != null, hasZoom, hasOverlook, hasRotate);
        }
    }
}
