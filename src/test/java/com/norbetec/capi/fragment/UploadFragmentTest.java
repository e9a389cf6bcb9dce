package com.norbetec.capi.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gardedex.bean.QuestionTable;
import com.gardedex.service.NamedItem;
import com.norbetec.capi.R;
import com.norbetec.capi.activity.MainActivity2;
import com.norbetec.capi.activity.SampleFlow;
import com.norbetec.capi.activity.SampleUploadStatusActivity;
import com.norbetec.capi.bean.SampleQuestionnaireComplete;
import com.norbetec.capi.bean.WalkTrack;
import com.norbetec.capi.client.services.uploadservice.UploadAllDataService;
import com.norbetec.capi.client.services.uploadservice.UploadOneDataService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Collections;

import adt.keys.AdtKeys;
import app.dao.SampleQuestionnaireCompleteDao;
import app.dao.WalkTrackDao;
import app.database.QuestionTableDao;
import app.database.QuestionnaireDao;
import app.database.QuestionnaireDao2;
import app.util.DateTimeUtils;
import app.util.DbConfigs;
import question.db.QuestionTableCreator;
import server.StubServer.State;

/** The interview upload tab and one sample's upload from its status row: what a finished interview leaves is sent to the server (J28, J20, J19, J21). */
@RunWith(RobolectricTestRunner.class)
public class UploadFragmentTest {
    private static final String GUID = "8d5e1c1e-0000-4000-8000-000000000001";

    @After
    public void tearDown() throws Exception {
        SampleFlow.close();
    }

    /** What the questionnaire screen leaves when zhangsan finishes Family for the sample, and a tracked GPS point. */
    private static void finishInterview() {
        Application app = RuntimeEnvironment.getApplication();
        QuestionTableCreator.createQuestionDataTable("Family", app, SampleFlow.ZHANGSAN,
                Collections.singletonList(namedItem("Sid")));
        QuestionTableCreator.createAdtEventTable("Family", app);
        QuestionTableCreator.createAdtSessionTable("Family", app);
        QuestionTable table = new QuestionTable();
        table.setTableName(AdtKeys.dataKey("Family"));
        table.setDbName("Family.db");
        table.setUserName(SampleFlow.ZHANGSAN);
        new QuestionTableDao(app).insertTable(table);
        String now = DateTimeUtils.currentDateTime();
        ContentValues data = new ContentValues();
        data.put("Guid", GUID);
        data.put("Data", new byte[]{1, 2, 3});
        data.put("Status", 2);
        data.put("CreateTime", now);
        data.put("LastUpdateTime", now);
        data.put("Parameters", new byte[0]);
        data.put("ParametersMD5", "");
        data.put("Sid", SampleFlow.SAMPLE);
        data.put("UploadStatus", 0);
        data.put("userName", SampleFlow.ZHANGSAN);
        data.put("ReturnState", 0);
        data.put("ReturnMessage", "");
        new QuestionnaireDao2(app).insertRow(AdtKeys.dataKey("Family"), data);
        ContentValues adt = new ContentValues();
        adt.put("SessionId", "s1");
        adt.put("DBGuid", GUID);
        adt.put("EventTime", System.currentTimeMillis());
        adt.put("LastedSeconds", 12);
        adt.put("QuestionName", "A1");
        adt.put("EventKind", "Answer");
        adt.put("AdtType", 1);
        adt.put("NewValue", "1");
        adt.put("userName", SampleFlow.ZHANGSAN);
        adt.put("UploadStatus", 0);
        new QuestionnaireDao(app).insertRow(AdtKeys.adtKey("Family"), adt);
        ContentValues session = new ContentValues();
        session.put("AdtSessionTable_SessionId", "s1");
        session.put("AdtSessionTable_DBGuid", GUID);
        session.put("AdtSessionTable_Parameters", "");
        session.put("AdtSessionTable_CreateTime", now);
        session.put("AdtSessionTable_LastActiveTime", now);
        session.put("LastQuestion", "A9");
        session.put("userName", SampleFlow.ZHANGSAN);
        session.put("UploadStatus", 0);
        new QuestionnaireDao(app).insertRow(AdtKeys.sessionKey("Family"), session);
        SampleQuestionnaireComplete complete = new SampleQuestionnaireComplete();
        complete.setSid(SampleFlow.SAMPLE);
        complete.setDBGuid(GUID);
        complete.setQuestionnaireName("Family");
        complete.setProjectId(101);
        complete.setUserGuid(SampleFlow.ZHANGSAN);
        complete.setSampleDate(now);
        complete.setAddDate(now);
        complete.setUploadStatus(0);
        new SampleQuestionnaireCompleteDao(DbConfigs.capiConfig(), app).save(complete);
        new app.dao.SampleDataDao(DbConfigs.capiConfig(), app)
                .updateStatusAndMarkUpload(SampleFlow.SAMPLE, com.norbetec.capi.bean.enumm.EmSampleStatus.Finish.value);
        WalkTrack track = new WalkTrack();
        track.setGpsTime(now);
        track.setLatitude(39.9153);
        track.setLongitude(116.4036);
        track.setUserGuid(SampleFlow.ZHANGSAN);
        track.setIMEI("test");
        new WalkTrackDao(DbConfigs.capiConfig(), app).saveTrack(track);
    }

    private static NamedItem namedItem(String name) {
        NamedItem item = new NamedItem();
        item.setName(name);
        return item;
    }

    /** Opens the upload tab, starts the upload as the user does and runs the upload service it starts. */
    private static MainActivity2 upload(MainActivity2 hub) throws Exception {
        hub.findViewById(R.id.rl_upload).performClick();
        SampleFlow.idle();
        assertEquals("1", ((TextView) hub.findViewById(R.id.sampleNoUploadTv)).getText().toString());
        hub.findViewById(R.id.startBtn).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SampleFlow.idle();
        Intent started = shadowOf(hub.getApplication()).getNextStartedService();
        while (!UploadAllDataService.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(hub.getApplication()).getNextStartedService();
        }
        Robolectric.buildService(UploadAllDataService.class, started).create().startCommand(0, 1);
        return hub;
    }

    @Test
    public void aFinishedInterviewIsListedAndUploadedWithItsAuditRowsPhotoAndGpsPoints() throws Exception {
        MainActivity2 hub = SampleFlow.loginToHub();
        SampleFlow.takePhoto(SampleFlow.openSample(hub, SampleFlow.SAMPLE));
        finishInterview();

        upload(hub);
        State state = SampleFlow.server().state;
        SampleFlow.waitFor(() -> !state.table("up_complete").isEmpty() && !state.table("up_walk").isEmpty());

        assertEquals(SampleFlow.SAMPLE, State.text(state.table("up_data").get(0), "Sid"));
        assertEquals(GUID, State.text(state.table("up_adt").get(0), "DBGuid"));
        assertEquals(GUID, State.text(state.table("up_session").get(0), "DBGuid"));
        assertEquals(1, state.table("files").size());
        assertTrue(State.text(state.table("up_attach").get(0), "ServerPath").endsWith(".jpg"));
        assertEquals(39.9153, state.table("up_walk").get(0).get("Latitude").getAsDouble(), 1e-9);
        SampleFlow.waitFor(() -> hub.findViewById(R.id.message_num).getVisibility() == View.GONE);
    }

    @Test
    public void oneSampleUploadedFromItsStatusRowShowsNothingLeftOnItsUploadStatus() throws Exception {
        MainActivity2 hub = SampleFlow.loginToHub();
        finishInterview();
        hub.findViewById(R.id.img_title).performClick();
        Activity communities = SampleFlow.next(hub);
        ListView communityList = communities.findViewById(R.id.lv_status_samp);
        SampleFlow.waitFor(() -> SampleFlow.row(communityList, "社区名称：东华门社区") != null);
        communityList.performItemClick(SampleFlow.row(communityList, "社区名称：东华门社区"), 0, 0);
        Activity samples = SampleFlow.next(communities);
        SampleFlow.idle();
        View row = SampleFlow.row(samples.findViewById(R.id.lv_status_samp), SampleFlow.SAMPLE);

        row.findViewById(R.id.tv_upload_one).performClick();
        Intent started = shadowOf(hub.getApplication()).getNextStartedService();
        while (!UploadOneDataService.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(hub.getApplication()).getNextStartedService();
        }
        Robolectric.buildIntentService(UploadOneDataService.class, started).create().handleIntent();
        State state = SampleFlow.server().state;
        assertEquals(SampleFlow.SAMPLE, State.text(state.table("up_data").get(0), "Sid"));
        assertEquals(GUID, State.text(state.table("up_complete").get(0), "DBGuid"));

        row.findViewById(R.id.sample_upload).performClick();
        SampleUploadStatusActivity status = (SampleUploadStatusActivity) SampleFlow.next(samples);
        LinearLayout bars = status.findViewById(R.id.ll);
        // the five counts lie on the screen, the last one included
        SampleFlow.waitFor(() -> bars.getChildCount() == 5 && bars.getChildAt(4).getGlobalVisibleRect(new android.graphics.Rect()));
        assertNotNull(SampleFlow.text(bars, "Question data:1;        Waiting for upload:0"));
        assertNotNull(SampleFlow.text(bars, "Questionnaire records:1;        Waiting for upload:0"));
        assertNotNull(SampleFlow.text(bars, "Contact detail:1;        Waiting for upload:0"));
    }

    @Test
    public void aRevisitRequestFirstUploadsTheInterviewThenAsksForTheQuestionnaire() throws Exception {
        MainActivity2 hub = SampleFlow.loginToHub();
        finishInterview();
        com.norbetec.capi.activity.SampleDetailInfoActivity detail = SampleFlow.openSample(hub, SampleFlow.SAMPLE);
        SampleFlow.idle();
        detail.findViewById(R.id.lin_overview).performClick();
        ListView menu = shadowOf(hub.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_pop);
        menu.performItemClick(SampleFlow.row(menu, "申请重访"), 0, 0);

        Intent started = shadowOf(hub.getApplication()).getNextStartedService();
        while (!UploadAllDataService.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(hub.getApplication()).getNextStartedService();
        }
        Robolectric.buildIntentService(UploadAllDataService.class, started).create().handleIntent();
        SampleFlow.idle();

        assertEquals(GUID, State.text(SampleFlow.server().state.table("up_data").get(0), "Guid"));
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(shadowOf(ask).getMessage().toString().endsWith("(重访会保留原数据,请选择需要重访的问卷)"));
    }

    @Test
    public void withTheServerDownTheUploadFailsAndTheInterviewStaysPending() throws Exception {
        MainActivity2 hub = SampleFlow.loginToHub();
        finishInterview();
        SampleFlow.server().stop();
        com.norbetec.capi.AppStart.server = null;

        upload(hub);
        SampleFlow.waitFor(() -> hub.findViewById(R.id.roate_btn).getVisibility() == View.GONE);
        assertTrue(((TextView) hub.findViewById(R.id.uploadErrorMsg)).getText().toString().contains("回传失败"));

        assertEquals(1, new QuestionnaireDao2(hub).countUnfinished(AdtKeys.dataKey("Family"), SampleFlow.ZHANGSAN, true));
        assertFalse(new SampleQuestionnaireCompleteDao(DbConfigs.capiConfig(), hub).findByUploadStatus(0).isEmpty());
    }

    @Test
    public void aChatFileThatFailsToSendIsHeardByTheHubsUploadReceiversWithoutACrash() throws Exception {
        MainActivity2 hub = SampleFlow.loginToHub();
        // the chat file service reports on the upload broadcast with status 1 and no entity or error
        org.robolectric.Robolectric.buildService(com.norbetec.capi.client.services.UploadChatFileService.class)
                .create().get().broadcastFailure(7);
        SampleFlow.idle();
        assertFalse(hub.isFinishing());
    }
}
