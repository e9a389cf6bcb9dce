/*
 * Stand-in for the Baidu Map SDK class com.baidu.mapapi.map.UiSettings (SDK not served).
 */
package com.baidu.mapapi.map;

public final class UiSettings {
    private boolean compassEnabled = true;

    UiSettings() {
    }

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }
}
