/*
 * Stand-in for the Baidu Location SDK class com.baidu.location.BDAbstractLocationListener (SDK
 * not served).
 */
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
