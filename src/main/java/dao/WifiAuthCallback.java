package dao;

import android.content.Context;
import android.widget.Toast;

import connectivity.NetworkCheckTask;

/**
 * Result of the captive-portal check run at log-in: any answer but "-1" means the Wi-Fi asks for
 * authentication first, which the user is told.
 */
public class WifiAuthCallback implements NetworkCheckTask.ResultCallback {
    private final Context context;

    public WifiAuthCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onResult(String result) {
        if (!"-1".equals(result)) {
            Toast.makeText(context, "连接的网络需要认证", Toast.LENGTH_SHORT).show();
        }
    }
}
