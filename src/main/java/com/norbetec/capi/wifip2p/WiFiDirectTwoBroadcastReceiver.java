/*
 * Forwards Wi-Fi P2P broadcasts to WiFiDirectTwoActivity. The P2P on/off state is stored through
 * setWifiEnabled, and a connection change requests connection info when connected, or calls
 * createGroup when not.
 */
package com.norbetec.capi.wifip2p;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.p2p.WifiP2pManager;

public class WiFiDirectTwoBroadcastReceiver extends BroadcastReceiver {
  private WiFiDirectTwoActivity activity;
  private WifiP2pManager.Channel p2pChannel;
  private WifiP2pManager wifiP2pManager;

  public WiFiDirectTwoBroadcastReceiver(WifiP2pManager manager, WifiP2pManager.Channel channel, WiFiDirectTwoActivity activity) {
    this.wifiP2pManager = manager;
    this.p2pChannel = channel;
    this.activity = activity;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    String action = intent.getAction();
    if ("android.net.wifi.p2p.STATE_CHANGED".equals(action)) {
      int state = intent.getIntExtra("wifi_p2p_state", -1);
      // 2 is WIFI_P2P_STATE_ENABLED; any other value, including the -1 default, counts as
      // disabled.
      if (state == 2) {
        this.activity.setWifiEnabled(true);
      } else {
        this.activity.setWifiEnabled(false);
      }
    } else if ("android.net.wifi.p2p.CONNECTION_STATE_CHANGE".equals(action)) {
      if (this.wifiP2pManager == null) {
        return;
      }
      NetworkInfo networkInfo = (NetworkInfo) intent.getParcelableExtra("networkInfo");
      // The connected case hands off to the share fragment through requestConnectionInfo;
      // createGroup acts only on the non-interview side.
      if (networkInfo.isConnected()) {
        this.activity.requestConnectionInfo();
      } else {
        this.activity.createGroup();
      }
    } else {
      "android.net.wifi.p2p.THIS_DEVICE_CHANGED".equals(action);
    }

  }
}
