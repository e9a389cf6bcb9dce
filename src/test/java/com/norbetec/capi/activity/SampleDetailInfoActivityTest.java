package com.norbetec.capi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.norbetec.capi.AppStart;
import com.norbetec.capi.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.baidu.mapapi.map.Marker;
import com.google.gson.JsonObject;
import com.norbetec.capi.fragment.BaiduMapFragment;
import com.norbetec.capi.fragment.SampleInfoFragment;

import java.util.Map;

/** A sample's detail screen and the start of an interview from it (J12). */
@RunWith(RobolectricTestRunner.class)
public class SampleDetailInfoActivityTest {

    @After
    public void tearDown() throws Exception {
        SampleFlow.close();
    }

    /** Opens the sample from the hub and taps away the first-run guide the detail shows over itself. */
    private static SampleDetailInfoActivity openPastTheGuide() throws Exception {
        SampleDetailInfoActivity detail = SampleFlow.openSample(SampleFlow.loginToHub(), SampleFlow.SAMPLE);
        SampleFlow.idle();
        View guide = detail.findViewById(R.id.guideView);
        while (guide.getVisibility() == View.VISIBLE) AppStart.tap(guide);
        return detail;
    }

    @Test
    public void openingASampleShowsItsDetails() throws Exception {
        SampleDetailInfoActivity detail = SampleFlow.openSample(SampleFlow.loginToHub(), SampleFlow.SAMPLE);

        assertEquals(SampleFlow.SAMPLE, ((TextView) detail.findViewById(R.id.sidView)).getText().toString());
        assertNotNull(SampleFlow.text(detail.findViewById(R.id.lin_parent_other), "户主姓名"));
        assertNotNull(SampleFlow.text(detail.findViewById(R.id.lin_parent_other), "王大明"));
        SampleFlow.waitFor(() -> SampleFlow.text(detail.findViewById(R.id.lin_question_progress), "家庭问卷:0%") != null);
    }

    @Test
    public void beginningOpensTheQuestionnaireScreenForTheSample() throws Exception {
        SampleDetailInfoActivity detail = SampleFlow.openSample(SampleFlow.loginToHub(), SampleFlow.SAMPLE);
        SampleFlow.idle();

        detail.findViewById(R.id.beginBut).performClick();

        Intent started = shadowOf(detail).getNextStartedActivity();
        assertEquals(QuestionnaireActivity2.class.getName(), started.getComponent().getClassName());
        assertEquals(SampleFlow.SAMPLE, started.getStringExtra("sid"));
        assertEquals("Family", started.getStringExtra("SampleType"));
        // Family does not continue into numbered sub-samples, so no new sid is made for it
        assertFalse(started.hasExtra("newSid"));
        Map<?, ?> parameter = (Map<?, ?>) started.getSerializableExtra("parameter");
        assertEquals(SampleFlow.SAMPLE, parameter.get("Sid"));
        // the sample's Parameter from the server, stored encrypted by the list and read back here
        assertEquals("3", parameter.get("HouseholdSize"));
        assertEquals("110101001001", parameter.get("CommunityId"));
        assertEquals(SampleFlow.ZHANGSAN, parameter.get("uGuid"));
    }

    @Test
    public void theServersPictureOfTheSampleShowsInTheViewer() throws Exception {
        MainActivity2 hub = SampleFlow.loginToHub();
        JsonObject picture = new JsonObject();
        picture.addProperty("DbGuid", SampleFlow.SAMPLE);
        picture.addProperty("ServerPath", SampleFlow.server().url() + "/files/door.jpg");
        SampleFlow.server().state.insert("up_attach", picture);
        for (androidx.fragment.app.Fragment f : hub.getSupportFragmentManager().getFragments()) {
            if (f instanceof SampleInfoFragment) ((SampleInfoFragment) f).onRefresh(); // the user pulls the list down
        }
        AppStart.settle(); // and waits for the list to come back
        SampleDetailInfoActivity detail = SampleFlow.openSample(hub, SampleFlow.SAMPLE);

        detail.findViewById(R.id.img_sample).performClick();
        MultiPreviewActivity viewer = (MultiPreviewActivity) SampleFlow.next(detail);
        assertEquals(1, ((ViewPager) viewer.findViewById(R.id.vp_pager)).getAdapter().getCount());
        assertNotNull(SampleFlow.text(viewer.getWindow().getDecorView(), "1/1"));
        AppStart.tap(viewer.findViewById(R.id.ll_back));
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void theSamplesLocationShowsItsGpsPointOnTheMap() throws Exception {
        SampleDetailInfoActivity detail = openPastTheGuide();
        AppStart.tap(detail.findViewById(R.id.lin_overview));
        ListView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.lv_pop);
        AppStart.tap(SampleFlow.text(menu, detail.getString(R.string.sample_location)));

        SampleLocationActivity location = (SampleLocationActivity) SampleFlow.next(detail);
        BaiduMapFragment map = (BaiduMapFragment) location.getSupportFragmentManager().findFragmentById(R.id.activity_fragment);
        SampleFlow.waitFor(() -> map.mBaiduMap.getOverlays().stream().anyMatch(o ->
                o instanceof Marker && ((Marker) o).getPosition().latitude == 39.9152
                        && ((Marker) o).getPosition().longitude == 116.4035));
    }

    @Test
    public void theTitleBarsBackClosesTheSample() throws Exception {
        SampleDetailInfoActivity detail = openPastTheGuide();

        AppStart.tap(detail.findViewById(R.id.btnAddSmpleCancel));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void anInterviewBegunHereEndsWithTheEndTextAndTheSampleShowsComplete() throws Exception {
        MainActivity2 hub = SampleFlow.loginToHub();
        SampleFlow.finishInterview(SampleFlow.openSample(hub, SampleFlow.SAMPLE));

        SampleDetailInfoActivity again = SampleFlow.openSample(hub, SampleFlow.SAMPLE);
        SampleFlow.waitFor(() -> SampleFlow.text(again.findViewById(R.id.lin_question_progress), "家庭问卷:100%") != null);
    }
}
