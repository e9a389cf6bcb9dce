package com.norbetec.capi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.ListView;

import com.norbetec.capi.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/** Completion status: per community, per sample (J22). */
@RunWith(RobolectricTestRunner.class)
public class SampleCommunityStatusActivityTest {

    @After
    public void tearDown() throws Exception {
        SampleFlow.close();
    }

    private static MainActivity2 hubWithSamples() throws Exception {
        MainActivity2 hub = SampleFlow.loginToHub();
        ListView list = hub.findViewById(R.id.lv_all_samp);
        SampleFlow.waitFor(() -> SampleFlow.rows(list).size() == 2);
        // the tab shows them: the list has height and lays out their rows
        SampleFlow.waitFor(() -> SampleFlow.text(list, SampleFlow.SAMPLE) != null);
        return hub;
    }

    @Test
    public void communityCountsComeFromTheSamplesAndOpenTheSampleTabs() throws Exception {
        MainActivity2 hub = hubWithSamples();
        hub.findViewById(R.id.img_title).performClick();
        SampleCommunityStatusActivity status = (SampleCommunityStatusActivity) SampleFlow.next(hub);
        ListView communities = status.findViewById(R.id.lv_status_samp);
        SampleFlow.waitFor(() -> SampleFlow.row(communities, "社区名称：东华门社区") != null);

        View row = SampleFlow.row(communities, "社区名称：东华门社区");
        assertNotNull(SampleFlow.text(row, "未完成：2"));
        assertNotNull(SampleFlow.text(row, "已完成：0"));

        communities.performItemClick(row, 0, 0);
        SampleStatusActivity samples = (SampleStatusActivity) SampleFlow.next(status);
        SampleFlow.idle();
        ListView all = samples.findViewById(R.id.lv_status_samp);
        assertEquals(2, SampleFlow.rows(all).size());
        assertNotNull(SampleFlow.row(all, SampleFlow.SAMPLE));
    }

    @Test
    public void theCompletionChartHasABarPerStateCountedByTheServer() throws Exception {
        MainActivity2 hub = hubWithSamples();
        hub.findViewById(R.id.ll_setting).performClick();
        SampleFlow.waitFor(() -> hub.findViewById(R.id.lin_complete_status) != null);
        hub.findViewById(R.id.lin_complete_status).performClick();
        SampleCompleteStatusActivity chart = (SampleCompleteStatusActivity) SampleFlow.next(hub);
        lecho.lib.hellocharts.view.ColumnChartView view = chart.findViewById(R.id.column_chart_cc);
        SampleFlow.waitFor(() -> view.getColumnChartData().getColumns().size() == 3);
        java.util.List<lecho.lib.hellocharts.model.Column> bars = view.getColumnChartData().getColumns();
        assertEquals("未完成", new String(view.getColumnChartData().getAxisXBottom().getValues().get(0).getLabelAsChars()));
        assertEquals(2f, bars.get(0).getValues().get(0).getValue(), 0f);
        assertEquals(0f, bars.get(1).getValues().get(0).getValue(), 0f);
    }
}
