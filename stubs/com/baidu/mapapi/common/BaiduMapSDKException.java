/*
 * Stand-in for the Baidu Map SDK class com.baidu.mapapi.common.BaiduMapSDKException (SDK not
 * served).
 */
package com.baidu.mapapi.common;

public class BaiduMapSDKException extends RuntimeException {
    public BaiduMapSDKException(String message) {
        super(message);
    }
}
