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

/** J33: the settings tab's feedback entry opens the web page viewer on the server's page, under its title. */
@RunWith(RobolectricTestRunner.class)
public class WebShowTest {

    @After
    public void tearDown() throws Exception {
        HubFlow.closeDbs();
    }

    @Test
    public void theFeedbackPageOpensInTheViewer() {
        MainActivity2 hub = HubTest.enterHub("zhangsan@example.com", "123456").get();
        hub.findViewById(R.id.ll_setting).performClick();
        AppStart.await(() -> hub.findViewById(R.id.lin_feedback) != null);
        hub.findViewById(R.id.lin_feedback).performClick();
        Activity viewer = HubFlow.next(hub);
        assertEquals(hub.getString(R.string.report_a_Problem), ((TextView) viewer.findViewById(R.id.title)).getText().toString());
        LinearLayout page = viewer.findViewById(R.id.lin_web);
        WebView web = (WebView) page.getChildAt(page.getChildCount() - 1);
        assertTrue(shadowOf(web).getLastLoadedUrl(),
                shadowOf(web).getLastLoadedUrl().startsWith(AppStart.server.url() + "/Home/GoWork?platform=CAPI&tokenKey="));
    }
}
