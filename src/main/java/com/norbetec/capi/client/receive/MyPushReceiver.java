/*
 * Accepts any broadcast it is registered for and does nothing with it.
 */
package com.norbetec.capi.client.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 广播接收器
 */
public class MyPushReceiver extends BroadcastReceiver{
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
