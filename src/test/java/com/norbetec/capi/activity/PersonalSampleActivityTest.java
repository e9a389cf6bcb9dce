package com.norbetec.capi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.norbetec.capi.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.StubServer.State;

/** Child (personal) samples of a family sample (J14). */
@RunWith(RobolectricTestRunner.class)
public class PersonalSampleActivityTest {

    @After
    public void tearDown() throws Exception {
        SampleFlow.close();
    }

    private PersonalSampleActivity openChildren() throws Exception {
        SampleDetailInfoActivity detail = SampleFlow.openSample(SampleFlow.loginToHub(), SampleFlow.SAMPLE);
        SampleFlow.waitFor(() -> detail.findViewById(R.id.btn_personal).isShown());
        detail.findViewById(R.id.btn_personal).performClick();
        PersonalSampleActivity children = (PersonalSampleActivity) SampleFlow.next(detail);
        SampleFlow.idle();
        children.findViewById(R.id.fab_add).performClick();
        return children;
    }

    @Test
    public void anAddedChildSampleShowsInTheListAndOnTheServer() throws Exception {
        PersonalSampleActivity children = openChildren();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((CheckBox) SampleFlow.text(dialog.getWindow().getDecorView(), "个人问卷")).setChecked(true);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        String shown = children.getString(R.string.sample_number) + "A0001";
        ListView list = children.findViewById(R.id.lv_personal);
        SampleFlow.waitFor(() -> SampleFlow.text(list, shown) != null);
        List<JsonObject> onServer = SampleFlow.server().state.select("samples",
                row -> State.equalsText(row, "PSid", SampleFlow.SAMPLE));
        assertEquals(1, onServer.size());
        assertEquals(SampleFlow.SAMPLE + "A0001", State.text(onServer.get(0), "Sid"));
        assertEquals("Person", State.text(onServer.get(0).getAsJsonArray("SampleType").get(0).getAsJsonObject(), "SampleType"));
    }

    @Test
    public void aChildSampleWithoutAQuestionnaireIsRefused() throws Exception {
        openChildren();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SampleFlow.idle();

        assertEquals("Choose the sample questionnaire", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertFalse(SampleFlow.server().log().toString().contains("AddSampleInformation2"));
    }

    @Test
    public void anAddedChildSampleIsAllottedOnlineToAMember() throws Exception {
        PersonalSampleActivity children = openChildren();
        AlertDialog add = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((CheckBox) SampleFlow.text(add.getWindow().getDecorView(), "个人问卷")).setChecked(true);
        add.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        String child = SampleFlow.SAMPLE + "A0001";
        SampleFlow.waitFor(() -> SampleFlow.row(children.findViewById(R.id.lv_personal), children.getString(R.string.sample_number) + "A0001") != null);

        children.findViewById(R.id.img_other).performClick();
        ListView menu = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .getLatestPopupWindow().getContentView().findViewById(R.id.lv_pop);
        menu.performItemClick(SampleFlow.row(menu, "分配子样本"), 0, 0);
        SampleFlow.waitFor(() -> ShadowAlertDialog.getLatestDialog().findViewById(R.id.user_select) != null);
        AlertDialog allot = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        allot.findViewById(R.id.user_select).performClick();
        ListView users = ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView();
        int wangwu = 0;
        while (!users.getAdapter().getItem(wangwu).toString().contains("wangwu@example.com")) wangwu++;
        users.performItemClick(null, wangwu, wangwu);
        ((CheckBox) SampleFlow.text(allot.getWindow().getDecorView(), child)).setChecked(true);
        allot.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        SampleFlow.waitFor(() -> SampleFlow.server().state.find("samples", "Sid", child).getAsJsonArray("UserGuidVice").toString()
                .contains("6f1d2c3a-0b5e-4c7d-9a21-1e2f3a4b5c03"));
        SampleFlow.waitFor(() -> children.getString(R.string.allot_success).equals(ShadowToast.getTextOfLatestToast()));
    }
}
