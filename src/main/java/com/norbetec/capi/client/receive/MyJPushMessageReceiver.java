/*
 * Handles JPush notification events. Opening a notification does nothing here, because the
 * superclass is not called, while an arriving notification goes straight to the superclass.
 */
package com.norbetec.capi.client.receive;

import android.content.Context;

import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

/**
 * 自定义接收器
 */
public class MyJPushMessageReceiver extends JPushMessageReceiver{
    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
        super.onNotifyMessageArrived(context, message);
    }
}
