/*
 * Stand-in for cn.jpush.android.service.JPushMessageReceiver (JPush Android SDK), which no
 * registry here serves. With no push service nothing arrives, so onReceive delivers nothing; the
 * callbacks the app overrides do nothing by default.
 */
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.NotificationMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
    }
}
