package com.norbetec.capi.client.services.uploadservice;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.norbetec.capi.draw.been.ProductCmd;

import java.util.ArrayList;
import java.util.List;

/**
 * Takes the system commands the server lists for the device (GetSysCmd) as the "cmds" extra.
 */
public class ProductCmdService extends Service {

    public static void start(Context context, List<ProductCmd> list) {
        Intent intent = new Intent(context, ProductCmdService.class);
        intent.putParcelableArrayListExtra("cmds", new ArrayList<>(list));
        context.startService(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
