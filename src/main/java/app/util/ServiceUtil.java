/*
 * Reports whether any running service returned by ActivityManager has a class name exactly equal
 * to serviceName.
 */
package app.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.ArrayList;

public abstract class ServiceUtil {
    public static boolean isServiceRunning(Context context, String serviceName) {
        boolean isRunning = false;
        // An empty or null name returns false without querying the system.
        if (!"".equals(serviceName) && serviceName != null) {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ArrayList<ActivityManager.RunningServiceInfo> serviceInfo = new ArrayList<>();
            if (activityManager != null) {
                // At most 0x1e (30) running services are fetched, so a service beyond that count
                // reads as not running.
                serviceInfo = new ArrayList<>(
                        activityManager.getRunningServices(0x1e));
            }
            for (int i = 0; i < serviceInfo.size(); i++) {
                // The full class name is compared, so serviceName must include the package, for
                // example a.b.MyService rather than MyService.
                if (serviceInfo.get(i).service.getClassName().toString().equals(serviceName)) {
                    isRunning = true;
                    break;
                }
            }
        }
        return isRunning;
    }
}
