package com.norbetec.capi.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.net.TrafficStats;
import android.widget.TextView;

import com.norbetec.capi.AppStart;
import com.norbetec.capi.R;
import com.norbetec.capi.bean.Traffic;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.dao.TrafficDao;
import app.util.DateTimeUtils;

/** J7: the traffic screen, opened from the settings screen, shows the recorded day, month and total traffic. */
@RunWith(RobolectricTestRunner.class)
public class TrafficStatsTest {

    @After
    public void tearDown() throws Exception {
        HubFlow.closeDbs();
    }

    private static void record(TrafficDao dao, String type, long bytes) {
        Traffic traffic = new Traffic();
        traffic.setTrafficType(type);
        traffic.setTrafficCount(bytes);
        dao.saveTraffic(traffic);
    }

    @Test
    public void showsTheRecordedTraffic() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        org.robolectric.util.ReflectionHelpers.setStaticField(org.xutils.x.Ext.class, "app", null);
        org.xutils.x.Ext.init(app);
        TrafficDao dao = new TrafficDao(app);
        int uid = app.getPackageManager().getApplicationInfo(app.getPackageName(), 0).uid;
        // what the traffic receivers have counted so far, and the reading they last took
        record(dao, "traffic_current", TrafficStats.getUidTxBytes(uid) + TrafficStats.getUidRxBytes(uid));
        record(dao, "traffic", 5 * 1024 * 1024);
        record(dao, DateTimeUtils.currentDate() + "_WIFI", 3 * 512 * 1024);
        record(dao, DateTimeUtils.currentDate() + "_MOBILE", 512 * 1024);
        record(dao, DateTimeUtils.currentYearMonth() + "_WIFI", 3 * 1024 * 1024);

        Activity login = AppStart.launch();
        login.findViewById(R.id.settings).performClick();
        Activity settings = HubFlow.next(login);
        settings.findViewById(R.id.lin_traffic).performClick();
        Activity screen = HubFlow.next(settings);
        List<String> texts = AppStart.visibleTexts(screen.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains(screen.getString(R.string.all_flow) + "5.00MB"));
        assertTrue(texts.toString(), texts.contains(screen.getString(R.string.the_same_day_wifi_flow) + "1.50MB"));
        assertTrue(texts.toString(), texts.contains(screen.getString(R.string.the_same_day_all_flow) + "2.00MB"));
        assertTrue(texts.toString(), texts.contains(screen.getString(R.string.the_same_month_wife_flow) + "3.00MB"));
    }
}
