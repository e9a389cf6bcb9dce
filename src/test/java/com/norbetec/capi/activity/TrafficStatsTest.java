package com.norbetec.capi.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.TrafficStats;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.norbetec.capi.AppStart;
import com.norbetec.capi.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.List;

/** J7: the traffic screen, opened from the settings screen, shows the day and total traffic the traffic receivers counted. */
@RunWith(RobolectricTestRunner.class)
public class TrafficStatsTest {

    @After
    public void tearDown() throws Exception {
        HubFlow.closeDbs();
    }

    /** The device's byte count for the app, as the test sets it. */
    @Implements(TrafficStats.class)
    public static class Reading {
        static long bytes;

        @Implementation
        protected static long getUidTxBytes(int uid) {
            return bytes;
        }

        @Implementation
        protected static long getUidRxBytes(int uid) {
            return 0;
        }
    }

    @Test
    @Config(shadows = Reading.class)
    public void showsWhatTheReceiversCounted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        org.robolectric.util.ReflectionHelpers.setStaticField(org.xutils.x.Ext.class, "app", null);
        org.xutils.x.Ext.init(app);
        Reading.bytes = 1024 * 1024;
        // Wi-Fi comes on: what was used before went over the mobile network
        app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED));
        shadowOf(Looper.getMainLooper()).idle();
        Reading.bytes = 7 * 512 * 1024;
        // Wi-Fi goes off: the 2.5 MB used since went over Wi-Fi
        app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED));
        shadowOf(Looper.getMainLooper()).idle();
        // shutting down: the 3.5 MB counted since boot goes to the total and to the current network's day
        app.sendBroadcast(new Intent(Intent.ACTION_SHUTDOWN));
        shadowOf(Looper.getMainLooper()).idle();

        Activity login = AppStart.launch();
        login.findViewById(R.id.settings).performClick();
        Activity settings = HubFlow.next(login);
        settings.findViewById(R.id.lin_traffic).performClick();
        Activity screen = HubFlow.next(settings);
        List<String> texts = AppStart.visibleTexts(screen.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains(screen.getString(R.string.all_flow) + "7.00MB"));
        assertTrue(texts.toString(), texts.contains(screen.getString(R.string.the_same_day_all_flow) + "7.00MB"));
        assertTrue(texts.toString(), texts.contains(screen.getString(R.string.the_same_day_wifi_flow) + "2.50MB"));
    }
}
