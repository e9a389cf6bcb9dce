package com.norbetec.capi.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.norbetec.capi.R;
import com.norbetec.capi.activity.MainActivity2;
import com.norbetec.capi.activity.SampleFlow;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer.State;

/** The interviewer's sample list, the hub's first tab (J27). */
@RunWith(RobolectricTestRunner.class)
public class SampleInfoFragmentTest {

    @After
    public void tearDown() throws Exception {
        SampleFlow.close();
    }

    @Test
    public void theHubListsTheServersSamplesOfTheUser() throws Exception {
        MainActivity2 hub = SampleFlow.loginToHub();
        ListView list = hub.findViewById(R.id.lv_all_samp);
        SampleFlow.waitFor(() -> SampleFlow.rows(list).size() == 2);

        // zhangsan's two samples; wangwu's sample of the same community is not his
        assertNotNull(SampleFlow.row(list, "110101001001001"));
        assertNotNull(SampleFlow.row(list, "110101001001002"));
        assertNull(SampleFlow.row(list, "110101001001003"));
        assertEquals("家庭问卷", ((android.widget.TextView) SampleFlow.row(list, "110101001001001")
                .findViewById(R.id.tv_all_type)).getText().toString());
    }

    private static AlertDialog swipeAction(ListView list, String sid, int action) {
        SampleFlow.row(list, sid).findViewById(action).performClick();
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void aCancelRequestNeedsARemarkAndThenReachesTheServer() throws Exception {
        MainActivity2 hub = SampleFlow.loginToHub();
        ListView list = hub.findViewById(R.id.lv_all_samp);
        SampleFlow.waitFor(() -> SampleFlow.rows(list).size() == 2);

        AlertDialog dialog = swipeAction(list, SampleFlow.SAMPLE, R.id.tv_removeSample);
        assertEquals("Apply to cancel this sample?", org.robolectric.Shadows.shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SampleFlow.idle();
        assertEquals(hub.getString(R.string.remark), ShadowToast.getTextOfLatestToast());
        assertEquals(false, SampleFlow.server().log().toString().contains("PostApplySampleCancel"));

        ((TextView) dialog.findViewById(R.id.remark)).setText("住户已搬走");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SampleFlow.waitFor(() -> State.number(SampleFlow.server().state.find("samples", "Sid", SampleFlow.SAMPLE), "ServerStatus") == 6);
        assertEquals("住户已搬走", State.text(SampleFlow.server().state.find("samples", "Sid", SampleFlow.SAMPLE), "CancelRemark"));
    }

    @Test
    public void aSampleAddedFromTheHubIsListedAfterTheRefreshAndCanBeAbandonedWithItsRemark() throws Exception {
        MainActivity2 hub = SampleFlow.loginToHub();
        ListView list = hub.findViewById(R.id.lv_all_samp);
        SampleFlow.waitFor(() -> SampleFlow.rows(list).size() == 2);

        hub.findViewById(R.id.fab_add).performClick();
        AlertDialog add = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((CheckBox) SampleFlow.text(add.getWindow().getDecorView(), "家庭问卷")).setChecked(true);
        ((TextView) add.findViewById(R.id.remark)).setText("新建样本");
        add.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SampleFlow.waitFor(() -> SampleFlow.rows(list).size() == 3);
        String sid = State.text(SampleFlow.server().state.find("samples", "Tag", "新建样本"), "Sid");
        assertEquals(View.VISIBLE, SampleFlow.row(list, sid).findViewById(R.id.lin_delete).getVisibility());
        while (hub.findViewById(R.id.guideView).getVisibility() == View.VISIBLE) hub.findViewById(R.id.guideView).performClick();

        AlertDialog dialog = swipeAction(list, sid, R.id.tv_delete);
        ((TextView) dialog.findViewById(R.id.remark)).setText("重复样本");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SampleFlow.waitFor(() -> "重复样本".equals(State.text(SampleFlow.server().state.find("samples", "Sid", sid), "CancelRemark")));
        assertEquals(com.norbetec.capi.bean.enumm.EmSampleStatus.Cancel.value,
                State.number(SampleFlow.server().state.find("samples", "Sid", sid), "ServerStatus"));
    }
}
