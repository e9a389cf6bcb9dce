/*
 * Stand-in for the Baidu Map SDK interface com.baidu.mapapi.map.offline.MKOfflineMapListener
 * (SDK not served).
 */
package com.baidu.mapapi.map.offline;

public interface MKOfflineMapListener {
    void onGetOfflineMapState(int type, int state);
}
