/*
 * Records the app's network usage. On each broadcast it reads the byte counters the system keeps
 * for the app's uid, stores that reading as the traffic_current snapshot and adds it to the
 * traffic total. It then adds the reading to a daily, a monthly and an all-time bucket for either
 * Wi-Fi or mobile. Each bucket is a Traffic row that TrafficDao finds by its type key; the row is
 * created with the reading if it does not exist yet and increased by the reading otherwise. The
 * whole reading is added each time, not the change since the last snapshot.
 */
package com.norbetec.capi.client.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.TrafficStats;

import com.norbetec.capi.bean.Traffic;

import app.util.DateTimeUtils;
import app.util.NetworkUtils;

import app.dao.TrafficDao;

/**
 * 流量统计广播器
 */
public class TrafficStatisticBroadcastReceiver extends BroadcastReceiver {

	/**
	 * Replaced by a new TrafficDao on every broadcast.
	 */
	private TrafficDao trafficDao;

	/**
	 * Builds a new Traffic row with the given key and count and saves it through the DAO.
	 */
	private static void saveTraffic(String type,long trafficCount,TrafficDao trafficDao){
		Traffic trafficDetail = new Traffic();
		trafficDetail.setTrafficCount(trafficCount);
		trafficDetail.setTrafficType(type);
		trafficDao.saveTraffic(trafficDetail);
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		PackageManager pm = context.getPackageManager();
		try {
			trafficDao = new TrafficDao(context);
			ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(),
					PackageManager.GET_ACTIVITIES);// 通过application info得到uid
			// The sum of bytes sent and received for the app's uid, as counted by the system since
			// boot.
			long totalTraffic = TrafficStats.getUidTxBytes(ai.uid)
					+ TrafficStats.getUidRxBytes(ai.uid);

			Traffic trafficE = trafficDao.findTrafficByType("traffic");// 累计流量总量

			Traffic trafficEcurrent = trafficDao.findTrafficByType("traffic_current");
			// 当前流量总量

			if (trafficEcurrent == null) {// 表示mobile,wifi累计流量都为0
				// With no snapshot yet, the total and the snapshot both start at the reading.
				saveTraffic("traffic", totalTraffic, trafficDao);
				saveTraffic("traffic_current", totalTraffic, trafficDao);
			} else {
				trafficEcurrent.setTrafficCount(totalTraffic);
				trafficDao.saveTraffic(trafficEcurrent);// 更新当前流量总量

				// For example, a stored total of 10,000 and a reading of 3,000 give 13,000.
				trafficE.setTrafficCount(trafficE.getTrafficCount() + totalTraffic);
				trafficDao.saveTraffic(trafficE);// 更新累计流量总量
			}
			String todayDate = DateTimeUtils.currentDate();
			String currentDate = DateTimeUtils.currentYearMonth();
			// Only a network type equal to TYPE_WIFI or -1 selects the Wi-Fi buckets; any other
			// type selects the mobile buckets.
			if (NetworkUtils.getNetworkType(context) == ConnectivityManager.TYPE_WIFI
					|| NetworkUtils.getNetworkType(context) == -1) {// wifi或没有联网都当作wifi;
				// The day key is today's date with the _WIFI suffix, and the month key is the year
				// and month with the same suffix.
				Traffic trafficD = trafficDao.findTrafficByType(todayDate + "_WIFI");
				if (trafficD == null) {
					saveTraffic(todayDate + "_WIFI", totalTraffic, trafficDao);
				} else {
					trafficD.setTrafficCount(trafficD.getTrafficCount() + totalTraffic);
					trafficDao.saveTraffic(trafficD);
				}
				Traffic trafficM = trafficDao.findTrafficByType(currentDate + "_WIFI");
				if (trafficM == null) {
					saveTraffic(currentDate + "_WIFI", totalTraffic, trafficDao);
				} else {
					trafficM.setTrafficCount(trafficM.getTrafficCount() + totalTraffic);
					trafficDao.saveTraffic(trafficM);
				}
				Traffic trafficTotalWifi = trafficDao
						.findTrafficByType("traffic_wifi");
				if (trafficTotalWifi == null) {
					saveTraffic("traffic_wifi", totalTraffic, trafficDao);
				} else {
					trafficTotalWifi.setTrafficCount(trafficTotalWifi
							.getTrafficCount() + totalTraffic);
					trafficDao.saveTraffic(trafficTotalWifi);
				}
			} else {
				// Follows the same steps as the Wi-Fi branch, with _MOBILE keys and the
				// traffic_mobile total.
				Traffic trafficD = trafficDao.findTrafficByType(todayDate
						+ "_MOBILE");
				if (trafficD == null) {
					saveTraffic(todayDate + "_MOBILE", totalTraffic, trafficDao);
				} else {
					trafficD.setTrafficCount(trafficD.getTrafficCount()
							+ totalTraffic);
					trafficDao.saveTraffic(trafficD);
				}
				Traffic trafficM = trafficDao.findTrafficByType(currentDate
						+ "_MOBILE");
				if (trafficM == null) {
					saveTraffic(currentDate + "_MOBILE", totalTraffic, trafficDao);
				} else {
					trafficM.setTrafficCount(trafficM.getTrafficCount()
							+ totalTraffic);
					trafficDao.saveTraffic(trafficM);
				}
				Traffic trafficTotalMobile = trafficDao
						.findTrafficByType("traffic_mobile");
				if (trafficTotalMobile == null) {
					saveTraffic("traffic_mobile", totalTraffic, trafficDao);
				} else {
					trafficTotalMobile.setTrafficCount(trafficTotalMobile
							.getTrafficCount() + totalTraffic);
					trafficDao.saveTraffic(trafficTotalMobile);
				}

			}
		} catch (PackageManager.NameNotFoundException e) {
			// If the package lookup fails, nothing after it runs, so no bucket changes.
			e.printStackTrace();
		}

	}

}
