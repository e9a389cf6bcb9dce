/*
 * Restarts a Baidu LocationClient, by calling stop and then start, whenever a broadcast arrives
 * while the device has an active network. The client comes from the constructor and may be null;
 * in that case every broadcast is ignored.
 */
package com.norbetec.capi.client.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

import com.baidu.location.LocationClient;

/**
 * 网络连通后重启定位客户端
 */

public class ConnectionChangeReceiver extends BroadcastReceiver {
	private final LocationClient locationClient;

	public ConnectionChangeReceiver(LocationClient locationClient) {
		this.locationClient = locationClient;
	}

	private boolean isNetworkConnected(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager == null) {
			return false;
		}

		// From API 23, an active network that reports any capabilities counts as connected,
		// whatever those capabilities are; older versions rely on NetworkInfo.isConnected.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			Network activeNetwork = connectivityManager.getActiveNetwork();
			if (activeNetwork == null) {
				return false;
			}
			NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
			return networkCapabilities != null;
		} else {
			NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
			return activeNetwork != null && activeNetwork.isConnected();
		}
	}
	@Override
	public void onReceive(Context context, Intent intent) {

		if(isNetworkConnected(context)) {
			if (locationClient!=null) {
				// The restart runs on every qualifying broadcast, even if the client was already
				// running.
				locationClient.stop();
				locationClient.start();
			}
		}
	}

}
