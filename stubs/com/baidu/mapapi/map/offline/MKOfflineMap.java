/*
 * Stand-in for the Baidu Map SDK class com.baidu.mapapi.map.offline.MKOfflineMap (SDK not
 * served). There is no offline package server here: the city list is empty, so no search finds
 * a city, nothing is downloaded, and no download is ever reported to the listener.
 */
package com.baidu.mapapi.map.offline;

import java.util.ArrayList;

public class MKOfflineMap {
    public static final int TYPE_DOWNLOAD_UPDATE = 0;

    private MKOfflineMapListener listener;

    public boolean init(MKOfflineMapListener listener) {
        this.listener = listener;
        return true;
    }

    public ArrayList<MKOLSearchRecord> searchCity(String cityName) {
        return new ArrayList<>();
    }

    public ArrayList<MKOLUpdateElement> getAllUpdateInfo() {
        return new ArrayList<>();
    }

    public MKOLUpdateElement getUpdateInfo(int cityId) {
        return null;
    }

    public boolean start(int cityId) {
        return false;
    }

    public boolean pause(int cityId) {
        return false;
    }

    public boolean remove(int cityId) {
        return false;
    }

    public void destroy() {
        listener = null;
    }
}
