package com.norbetec.capi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norbetec.capi.AppStart;
import com.norbetec.capi.R;
import com.norbetec.capi.bean.Data;
import com.norbetec.capi.client.services.CAPIServices;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

import app.dao.GeoFencePointDao;
import app.dao.SampleDataDao;
import app.util.DbConfigs;

/** J11: the interviewer hub entered from a project: its tabs, the pending-upload badge, the fences, the tracking. */
@RunWith(RobolectricTestRunner.class)
public class HubTest {

    @After
    public void tearDown() throws Exception {
        HubFlow.closeDbs();
    }

    /** Logs in, opens the joined project 城乡家庭调查 and enters it: the hub the detail screen starts. */
    static ActivityController<MainActivity2> enterHub(String account, String password) {
        return enterHub((ProjectListActivity) HubFlow.login(account, password));
    }

    static ActivityController<MainActivity2> enterHub(ProjectListActivity list) {
        AppStart.await(() -> ProjectListTest.listOnPage(list, 0).contains("城乡家庭调查"));
        ListView rows = list.findViewById(R.id.vp_project).findViewById(R.id.lv_status_project);
        int position = HubFlow.names(rows).indexOf("城乡家庭调查");
        rows.performItemClick(rows.getAdapter().getView(position, null, rows), position, position);
        Activity detail = HubFlow.next(list);
        detail.findViewById(R.id.enterProject).performClick();
        Intent[] hub = new Intent[1];
        AppStart.await(() -> (hub[0] = HubFlow.started(detail, MainActivity2.class)) != null);
        return Robolectric.buildActivity(MainActivity2.class, hub[0]).setup();
    }

    private static java.util.List<String> startedServices(Application app) {
        java.util.List<String> names = new java.util.ArrayList<>();
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            names.add(intent.getComponent().getClassName());
        }
        return names;
    }

    private static String shown(TextView view) {
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "0";
    }

    @Test
    public void theHubSwitchesTabsCountsPendingUploadsLoadsFencesAndStartsTracking() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("stub_location_city_code", "131").commit();
        ActivityController<MainActivity2> controller = enterHub("zhangsan@example.com", "123456");
        MainActivity2 hub = controller.get();
        TextView title = hub.findViewById(R.id.title);

        hub.findViewById(R.id.ll_setting).performClick();
        assertEquals(hub.getString(R.string.setting), title.getText().toString());
        hub.findViewById(R.id.rl_upload).performClick();
        assertEquals(hub.getString(R.string.upload), title.getText().toString());

        // the fences of the city the user is in are downloaded, then the walk-track service starts
        GeoFencePointDao fences = new GeoFencePointDao(DbConfigs.capiConfig());
        AppStart.await(() -> fences.findFencesByProjectAndCity(101, "131").size() == 2);
        assertTrue(startedServices(app).contains(CAPIServices.class.getName()));

        // a sample waiting for upload raises the badge on the next return to the hub
        TextView badge = hub.findViewById(R.id.message_num);
        int before = Integer.parseInt(shown(badge));
        Data sample = new Data();
        sample.setSid("101-NEW-1");
        sample.setProjectId(101);
        sample.setUserGuid(HubFlow.USER_GUID);
        new SampleDataDao(DbConfigs.capiConfig(), app).saveAll(Collections.singletonList(sample));
        controller.pause().resume();
        AppStart.await(() -> shown(badge).equals(String.valueOf(before + 1)));
    }

    @Test
    public void theFirstRunGuidePutsEachTipOnScreenBesideItsView() {
        MainActivity2 hub = enterHub("zhangsan@example.com", "123456").get();
        android.view.ViewGroup guide = hub.findViewById(R.id.guideView);
        // the views of the tips in their order: completion status, profile photo, other functions,
        // the upload badge, group members' samples, unfinished samples
        for (int id : new int[]{R.id.img_title, R.id.userImg, R.id.ll_setting, R.id.rl_upload, R.id.ll_map, R.id.ll_sample}) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            View tip = guide.getChildAt(0);
            android.graphics.Rect onScreen = new android.graphics.Rect();
            assertTrue(tip.getGlobalVisibleRect(onScreen) && onScreen.height() == tip.getHeight());
            int[] at = new int[2];
            hub.findViewById(id).getLocationInWindow(at);
            assertTrue(onScreen.top == at[1] + hub.findViewById(id).getHeight() || onScreen.bottom == at[1]);
            guide.performClick();
        }
        assertEquals(View.GONE, guide.getVisibility());
    }
}
