/*
 * Splits the app's network usage between Wi-Fi and mobile each time Wi-Fi is switched. When Wi-Fi
 * becomes enabled or disabled, it compares the uid's byte counters with the traffic_current
 * snapshot, saves the new reading as the snapshot and adds the change to the traffic total. It
 * then adds the same change to the daily, monthly and all-time buckets of the network that was in
 * use before the switch: Wi-Fi when Wi-Fi has just been turned off, mobile when it has just been
 * turned on. It uses the same TrafficDao keys as the traffic statistic receiver, so both receivers
 * move the same snapshot and totals.
 */
package com.norbetec.capi.client.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.TrafficStats;
import android.net.wifi.WifiManager;

import com.norbetec.capi.bean.Traffic;

import app.util.DateTimeUtils;

import app.dao.TrafficDao;

/**
 * wifi改变广播器
 */
public class WifiStatusReceiver extends BroadcastReceiver {
	/**
	 * Set anew on each handled broadcast before the package lookup, so the bucket steps can still
	 * use it when that lookup fails.
	 */
	private TrafficDao trafficDao;

	private void saveTraffic(String type, long trafficCount, TrafficDao trafficDao) {
		Traffic trafficDetail = new Traffic();
		trafficDetail.setTrafficCount(trafficCount);
		trafficDetail.setTrafficType(type);
		trafficDao.saveTraffic(trafficDetail);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Broadcasts with any other action are ignored.
		if (intent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
			// An absent state extra reads as disabled, which sends the change to the Wi-Fi
			// buckets.
			int wwifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE,
					WifiManager.WIFI_STATE_DISABLED);
			if (wwifiState != WifiManager.WIFI_STATE_DISABLED
					&& wwifiState != WifiManager.WIFI_STATE_ENABLED) {
				return;
			}

			PackageManager pm = context.getPackageManager();
			// Stays 0 if the package lookup fails; the buckets are then still looked up, but each
			// one is only created with 0 or left unchanged.
			long totalTraffic = 0;// 两次wifi更换之间流量的差值
			try {
				trafficDao = new TrafficDao(context);
				ApplicationInfo ai = pm.getApplicationInfo(
						context.getPackageName(),
						PackageManager.GET_ACTIVITIES);
				Traffic trafficE = trafficDao.findTrafficByType("traffic");
				long currentTotalTraffic = TrafficStats
						.getUidTxBytes(ai.uid)
						+ TrafficStats.getUidRxBytes(ai.uid);
				Traffic trafficECurrent = trafficDao
						.findTrafficByType("traffic_current");
				// 表示mobile,wifi累计流量都为0
				if (trafficECurrent == null) {
					// On the first run the whole reading counts as the change, and it seeds both
					// the total and the snapshot.
					totalTraffic = currentTotalTraffic;
					// 保存累计流量
					saveTraffic("traffic", currentTotalTraffic, trafficDao);
					// 保存当前流量
					saveTraffic("traffic_current", currentTotalTraffic,
							trafficDao);
				} else {
					// This is the change since the last snapshot. For example, a snapshot of 1000
					// and a reading of 1600 gives 600. After a reboot the counters restart, so the
					// reading can be below the snapshot; then the whole reading is the change.
					totalTraffic = currentTotalTraffic >= trafficECurrent.getTrafficCount()
							? currentTotalTraffic - trafficECurrent.getTrafficCount() : currentTotalTraffic;
					// The snapshot is saved before the buckets are updated, so the next switch
					// measures from this reading.
					trafficECurrent.setTrafficCount(currentTotalTraffic);// 更新当前流量总量
					trafficDao.saveTraffic(trafficECurrent);
					// For example, a total of 10,000 plus a change of 600 stores 10,600.
					trafficE.setTrafficCount(trafficE.getTrafficCount()
							+ totalTraffic);
					trafficDao.saveTraffic(trafficE);// 更新累计流量总量
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			String todayDate = DateTimeUtils.currentDate();
			String currentDate = DateTimeUtils.currentYearMonth();
			// Intermediate states (enabling, disabling, unknown) return early above and
			// touch neither the snapshot nor any bucket.
			if (wwifiState == WifiManager.WIFI_STATE_DISABLED) {// wifi已关闭,此前的流量计入wifi
				// The day key is today's date plus _WIFI and the month key is the year and month
				// plus _WIFI. Each bucket, and then traffic_wifi, is created with the change or
				// increased by it.
				Traffic trafficD = trafficDao.findTrafficByType(todayDate
						+ "_WIFI");
				if (trafficD == null) {
					saveTraffic(todayDate + "_WIFI", totalTraffic, trafficDao);
				} else {
					trafficD.setTrafficCount(trafficD.getTrafficCount()
							+ totalTraffic);
					trafficDao.saveTraffic(trafficD);
				}
				Traffic trafficM = trafficDao.findTrafficByType(currentDate
						+ "_WIFI");
				if (trafficM == null) {
					saveTraffic(currentDate + "_WIFI", totalTraffic, trafficDao);
				} else {
					trafficM.setTrafficCount(trafficM.getTrafficCount()
							+ totalTraffic);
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
			} else if (wwifiState == WifiManager.WIFI_STATE_ENABLED) {// wifi已开启,此前的流量计入移动网络

				// Follows the same three steps with _MOBILE keys and the traffic_mobile total.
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
		}

	}

}
