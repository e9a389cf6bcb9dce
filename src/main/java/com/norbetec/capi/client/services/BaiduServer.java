package com.norbetec.capi.client.services;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.widget.Toast;

import com.norbetec.capi.R;

public class BaiduServer extends Service {
    private ErrorReceiver receiver;
    //实现一个自己的广播接收器，接收sdk的错误通知
    private class ErrorReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String ok = intent.getAction();
            if (ok.equals("permission check error")) {
                Toast.makeText(context, "Baidu key error", Toast.LENGTH_SHORT).show();
            } else if (ok.equals("network error")) {
                Toast.makeText(context, getString(R.string.not_network), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        //注册广播监听
        final IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("permission check error");//授权错误
        mFilter.addAction("network error");//网络错误
        receiver = new ErrorReceiver();
        if(Build.VERSION.SDK_INT >= 34) {
            this.registerReceiver(receiver, mFilter,RECEIVER_EXPORTED);
        }else {
            this.registerReceiver(receiver, mFilter);
        }
    }
    @Override
    public void onDestroy() {
        unregisterReceiver(receiver);
        receiver = null;
        super.onDestroy();
    }
}
