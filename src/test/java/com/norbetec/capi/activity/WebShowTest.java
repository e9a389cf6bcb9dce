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
import org.robolectric.annotation.GraphicsMode;

/** J33: the settings tab's feedback and AI data entries open the web page viewer on the server's page, under its title. */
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

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theAiDataPageOpensFromTheAiPageSetting() throws Exception {
        MainActivity2 hub = HubTest.enterHub("zhangsan@example.com", "123456").get();
        hub.findViewById(R.id.ll_setting).performClick();
        AppStart.await(() -> hub.findViewById(R.id.ll_ai) != null);
        hub.findViewById(R.id.ll_ai).performClick();
        Activity viewer = HubFlow.next(hub);
        assertEquals(hub.getString(R.string.ai_data), ((TextView) viewer.findViewById(R.id.title)).getText().toString());
        LinearLayout page = viewer.findViewById(R.id.lin_web);
        String url = shadowOf((WebView) page.getChildAt(page.getChildCount() - 1)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(AppStart.server.url() + "/aigc/Auth/AppShow?token="));
        assertTrue(url, url.contains("&LoginName=zhangsan@example.com&IMEI="));
        AppStart.screenshot(viewer, "ai-data.png");
    }
}
