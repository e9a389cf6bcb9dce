/*
 * Stand-in for the Baidu Map SDK class com.baidu.mapapi.map.Overlay (SDK not served): something
 * added to a BaiduMap, kept in the map's overlay list until removed or cleared.
 */
package com.baidu.mapapi.map;

import android.os.Bundle;

public abstract class Overlay {
    BaiduMap map;
    boolean removed;
    int zIndex;
    Bundle extraInfo;

    public void remove() {
        if (map != null) map.overlays.remove(this);
        removed = true;
    }

    public boolean isRemoved() {
        return removed;
    }

    public void setExtraInfo(Bundle extraInfo) {
        this.extraInfo = extraInfo;
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }
}
