/*
 * Turns the system's cumulative per-UID byte counters for the app into running totals stored
 * through TrafficDao. Each record call reads transmitted plus received bytes and takes the
 * difference from the last reading, kept under traffic_current. It adds that delta to a grand
 * total and to daily, monthly and overall counters for either Wi-Fi or mobile. The network type at
 * the moment of the call decides which set is used. requestWifiAuth starts a NetworkCheckTask only
 * when the device is on Wi-Fi.
 */
package app.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.TrafficStats;

import app.dao.TrafficDao;
import connectivity.NetworkCheckTask;
import com.norbetec.capi.bean.Traffic;

public abstract class TrafficRecorder {
    /**
     * 统计数据流量，保存至数据库
     * @param context 上下文
     */
    public static void record(Context context, TrafficDao trafficDao) {
        PackageManager pm = context.getPackageManager();
        try {
            // NameNotFoundException is caught at the end, so if the package is not found nothing
            // is recorded.
            ApplicationInfo ai = pm.getApplicationInfo(
                    "com.norbetec.capi", PackageManager.GET_ACTIVITIES);
            int uid = ai.uid;
            // 获取累计流量
            Traffic traffic = trafficDao.findTrafficByType("traffic");
            // These counters are cumulative since boot rather than per call, so only the change
            // since the previous reading counts as new usage.
            long curUsage = TrafficStats.getUidTxBytes(uid)
                    + TrafficStats.getUidRxBytes(uid);
            // 差值计算统计本次使用的流量
            long possibleUsage;
            // 获取本次之前的使用流量
            Traffic traffic_old = trafficDao.findTrafficByType("traffic_current");
            // On the first run the grand total and the last reading both start at the current
            // counter value. curUsage keeps the whole counter and is also added to the period
            // counters below.
            if (traffic_old == null) {
                // 第一次初始化
                saveTrafficEntry("traffic", curUsage, trafficDao);
                saveTrafficEntry("traffic_current", curUsage, trafficDao);
            } else {
                // A counter below the last reading means it was reset, for example by a reboot, so
                // the whole current value counts. Last 5000 and now 1200 gives 1200; last 5000 and
                // now 7000 gives 2000.
                possibleUsage = curUsage >= traffic_old.getTrafficCount()
                        ? curUsage - traffic_old.getTrafficCount() : curUsage;
                // The new reading is saved before the totals change, so the next call measures
                // from this point.
                traffic_old.setTrafficCount(curUsage);
                trafficDao.saveTraffic(traffic_old);
                traffic.setTrafficCount(traffic.getTrafficCount() + possibleUsage);
                trafficDao.saveTraffic(traffic);
                // 取出本次使用流量
                curUsage = possibleUsage;
            }
            // Keys join the date or year-month string with _WIFI or _MOBILE, so each day and each
            // month gets its own row.
            String curDate = DateTimeUtils.currentDate();
            String curYM = DateTimeUtils.currentYearMonth();
            Traffic tra;
            // A network type of -1 is counted as Wi-Fi along with TYPE_WIFI; every other type goes
            // to the mobile counters.
            if (NetworkUtils.getNetworkType(context) == ConnectivityManager.TYPE_WIFI
                    || NetworkUtils.getNetworkType(context) == -1) {
                // wifi网络或网络类型为-1
                tra = trafficDao.findTrafficByType(curDate + "_WIFI");    // 每日WiFi流量
                // A missing row is created holding this call's usage, and an existing row is
                // increased by it. The same pattern repeats for every counter below.
                if (tra == null) {
                    saveTrafficEntry(curDate + "_WIFI", curUsage, trafficDao);
                } else {
                    tra.setTrafficCount(tra.getTrafficCount() + curUsage);
                    trafficDao.saveTraffic(tra);
                }
                tra = trafficDao.findTrafficByType(curYM + "_WIFI");      // 每月WiFi流量
                if (tra == null) {
                    saveTrafficEntry(curYM + "_WIFI", curUsage, trafficDao);
                } else {
                    tra.setTrafficCount(tra.getTrafficCount() + curUsage);
                    trafficDao.saveTraffic(tra);
                }
                tra = trafficDao.findTrafficByType("traffic_wifi");     // WiFi流量
                if (tra == null) {
                    saveTrafficEntry("traffic_wifi", curUsage, trafficDao);
                } else {
                    tra.setTrafficCount(tra.getTrafficCount() + curUsage);
                    trafficDao.saveTraffic(tra);
                }
            } else {
                // 手机流量
                tra = trafficDao.findTrafficByType(curDate + "_MOBILE");  // 每日手机流量
                if (tra == null) {
                    saveTrafficEntry(curDate + "_MOBILE", curUsage, trafficDao);
                } else {
                    tra.setTrafficCount(tra.getTrafficCount() + curUsage);
                    trafficDao.saveTraffic(tra);
                }
                tra = trafficDao.findTrafficByType(curYM + "_MOBILE");      // 每月手机流量
                if (tra == null) {
                    saveTrafficEntry(curYM + "_MOBILE", curUsage, trafficDao);
                } else {
                    tra.setTrafficCount(tra.getTrafficCount() + curUsage);
                    trafficDao.saveTraffic(tra);
                }
                tra = trafficDao.findTrafficByType("traffic_mobile");     // 手机使用流量
                if (tra == null) {
                    saveTrafficEntry("traffic_mobile", curUsage, trafficDao);
                } else {
                    tra.setTrafficCount(tra.getTrafficCount() + curUsage);
                    trafficDao.saveTraffic(tra);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Inserts a new row whose count starts at curUsage. Callers use it only after
     * findTrafficByType returned null for that type.
     */
    private static void saveTrafficEntry(String trafficType, long curUsage, TrafficDao trafficDao) {
        Traffic traffic_new = new Traffic();
        traffic_new.setTrafficCount(curUsage);    // 初始流量
        traffic_new.setTrafficType(trafficType);
        trafficDao.saveTraffic(traffic_new);
    }

    /** On Wi-Fi, runs the captive-portal check and hands its answer to the callback. */
    public static void requestWifiAuth(Context context, NetworkCheckTask.ResultCallback callback) {
        // On any other network type, or with no network, no task starts and the callback is never
        // invoked.
        if (NetworkUtils.getNetworkType(context) == ConnectivityManager.TYPE_WIFI) {
            new NetworkCheckTask(callback).execute();
        }
    }
}
