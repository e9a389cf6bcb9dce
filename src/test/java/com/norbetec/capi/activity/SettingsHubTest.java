package com.norbetec.capi.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.norbetec.capi.AppStart;
import com.norbetec.capi.R;
import com.norbetec.capi.activity.chat.ChatActivity;
import com.norbetec.capi.wifip2p.WiFiDirectTwoActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;

/** J26: each entry of the hub's settings tab opens its screen (here as a group leader, who also has the leader entry). */
@RunWith(RobolectricTestRunner.class)
public class SettingsHubTest {

    @After
    public void tearDown() throws Exception {
        HubFlow.closeDbs();
    }

    @Test
    public void eachEntryOpensItsScreen() {
        MainActivity2 hub = HubTest.enterHub("wangwu@example.com", "abc123").get();
        hub.findViewById(R.id.ll_setting).performClick();
        AppStart.await(() -> hub.findViewById(R.id.lin_sample_info) != null);
        Map<Integer, Class<?>> entries = new LinkedHashMap<>();
        entries.put(R.id.lin_leader, LeaderControlActivity.class);
        entries.put(R.id.lin_sample_info, QuestionnaireInfoActivity.class);
        entries.put(R.id.lin_log_msg, LogManagerActivity.class);
        entries.put(R.id.lin_chat, ChatActivity.class);
        entries.put(R.id.lin_feedback, WebShowActivity.class);
        entries.put(R.id.lin_my_msg, SystemMsgActivity.class);
        entries.put(R.id.lin_project_change, ProjectListActivity.class);
        entries.put(R.id.wifi_sample_receive, WiFiDirectTwoActivity.class);
        entries.put(R.id.lin_complete_status, SampleCompleteStatusActivity.class);
        entries.put(R.id.ll_video, FileCategoryActivity.class);
        entries.put(R.id.lin_fence, GeoFenceActivity.class);
        entries.put(R.id.ll_app, TrainFileActivity.class);
        entries.put(R.id.ll_ai, WebShowActivity.class);
        entries.put(R.id.userImg, UserDetailActivity.class);
        for (Map.Entry<Integer, Class<?>> entry : entries.entrySet()) {
            View row = hub.findViewById(entry.getKey());
            assertEquals(hub.getResources().getResourceEntryName(entry.getKey()) + " is shown", true, shownOnScreen(row));
            HubFlow.started(hub, MainActivity2.class); // drops what was started before
            row.performClick();
            Intent intent = shadowOf(hub).getNextStartedActivity();
            assertEquals(hub.getResources().getResourceEntryName(entry.getKey()),
                    entry.getValue().getName(), intent == null ? null : intent.getComponent().getClassName());
            if (entry.getKey() == R.id.lin_project_change) {
                assertEquals(false, intent.getBooleanExtra("IsLogin", true));
            }
        }
    }

    @Test
    public void theLeaderPagesOpenForTheLeadersProjectAndGroup() {
        MainActivity2 hub = HubTest.enterHub("wangwu@example.com", "abc123").get();
        hub.findViewById(R.id.ll_setting).performClick();
        AppStart.await(() -> hub.findViewById(R.id.lin_leader) != null);
        HubFlow.started(hub, MainActivity2.class);
        hub.findViewById(R.id.lin_leader).performClick();
        LeaderControlActivity leader = (LeaderControlActivity) AppStart.start(shadowOf(hub).getNextStartedActivity());
        String query = "?ProjectId=101&UserGuid=6f1d2c3a-0b5e-4c7d-9a21-1e2f3a4b5c03&GroupId=11";
        assertEquals(AppStart.server.url() + "/CAPI/LeaderPad/DistributionByPad" + query, shownPage(leader));
        // the page fills the area under the title bar (Robolectric's WebView itself measures 0 px)
        AppStart.tap((View) shownWeb(leader).getParent());

        AppStart.tap(leader.findViewById(R.id.ll_check));
        assertEquals(AppStart.server.url() + "/CAPI/LeaderPad/CheckByPad" + query, shownPage(leader));
        AppStart.tap((View) shownWeb(leader).getParent());
        AppStart.tap(leader.findViewById(R.id.ll_duty));
        assertEquals(AppStart.server.url() + "/CAPI/LeaderPad/DistributionByPad" + query, shownPage(leader));
    }

    private static String shownPage(LeaderControlActivity leader) {
        android.webkit.WebView web = shownWeb(leader);
        return web == null ? null : shadowOf(web).getLastLoadedUrl();
    }

    private static android.webkit.WebView shownWeb(LeaderControlActivity leader) {
        for (androidx.fragment.app.Fragment f : leader.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) {
                return findWeb(f.getView());
            }
        }
        return null;
    }

    private static android.webkit.WebView findWeb(View view) {
        if (view instanceof android.webkit.WebView) return (android.webkit.WebView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                android.webkit.WebView found = findWeb(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static boolean shownOnScreen(View view) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getVisibility() != View.VISIBLE) {
                return false;
            }
        }
        return true;
    }
}
