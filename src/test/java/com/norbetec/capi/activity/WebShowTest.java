package com.norbetec.capi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norbetec.capi.AppStart;
import com.norbetec.capi.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J33: the settings tab's feedback and AI data entries open the web page viewer on the server's page, under its title. */
@RunWith(RobolectricTestRunner.class)
public class WebShowTest {

    @After
    public void tearDown() throws Exception {
        HubFlow.closeDbs();
    }

    /** From the hub's settings tab, taps the entry; the address the viewer loads, under the given title. */
    private static String openedFromSettings(int entry, int title) {
        MainActivity2 hub = HubTest.enterHub("zhangsan@example.com", "123456").get();
        hub.findViewById(R.id.ll_setting).performClick();
        AppStart.await(() -> hub.findViewById(entry) != null);
        hub.findViewById(entry).performClick();
        Activity viewer = HubFlow.next(hub);
        assertEquals(hub.getString(title), ((TextView) viewer.findViewById(R.id.title)).getText().toString());
        LinearLayout page = viewer.findViewById(R.id.lin_web);
        return shadowOf((WebView) page.getChildAt(page.getChildCount() - 1)).getLastLoadedUrl();
    }

    @Test
    public void theFeedbackPageOpensInTheViewer() {
        String url = openedFromSettings(R.id.lin_feedback, R.string.report_a_Problem);
        assertTrue(url, url.startsWith(AppStart.server.url() + "/Home/GoWork?platform=CAPI&tokenKey="));
    }

    @Test
    public void theAiDataPageOpensFromTheAiPageSetting() {
        String url = openedFromSettings(R.id.ll_ai, R.string.ai_data);
        assertTrue(url, url.startsWith(AppStart.server.url() + "/aigc/Auth/AppShow?token="));
        assertTrue(url, url.contains("&LoginName=zhangsan@example.com&IMEI="));
    }
}
