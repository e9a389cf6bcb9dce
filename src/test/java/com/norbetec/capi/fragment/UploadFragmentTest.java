package com.norbetec.capi.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norbetec.capi.AppStart;
import com.norbetec.capi.R;
import com.norbetec.capi.activity.LoginAgainActivity;
import com.norbetec.capi.activity.MainActivity2;
import com.norbetec.capi.activity.SampleFlow;
import com.norbetec.capi.activity.SampleUploadStatusActivity;
import com.norbetec.capi.bean.WalkTrack;
import com.norbetec.capi.client.services.uploadservice.UploadAllDataService;
import com.norbetec.capi.client.services.uploadservice.UploadOneDataService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import adt.keys.AdtKeys;
import app.dao.SampleQuestionnaireCompleteDao;
import app.dao.WalkTrackDao;
import app.database.QuestionnaireDao2;
import app.util.DateTimeUtils;
import app.util.DbConfigs;
import server.StubServer.State;

/** The interview upload tab and one sample's upload from its status row: what an interview finished on the questionnaire screen leaves is sent to the server (J28, J20, J19, J21). */
@RunWith(RobolectricTestRunner.class)
public class UploadFragmentTest {

    @After
    public void tearDown() throws Exception {
        SampleFlow.close();
    }

    /** zhangsan finishes the sample's questionnaire from its detail; the guid of the record it leaves. */
    private static String finishInterview(MainActivity2 hub) throws Exception {
        SampleFlow.finishInterview(SampleFlow.openSample(hub, SampleFlow.SAMPLE));
        return new SampleQuestionnaireCompleteDao(DbConfigs.capiConfig(), hub).findByProjectAndSid(101, "Family", SampleFlow.SAMPLE).getDBGuid();
    }

    /** Opens the upload tab, which counts the finished sample waiting; returns the count it shows. */
    private static String uploadTab(MainActivity2 hub) {
        hub.findViewById(R.id.rl_upload).performClick();
        SampleFlow.idle();
        return ((TextView) hub.findViewById(R.id.sampleNoUploadTv)).getText().toString();
    }

    /** Opens the upload tab, starts the upload as the user does and runs the upload service it starts. */
    private static MainActivity2 upload(MainActivity2 hub) throws Exception {
        assertEquals("1", uploadTab(hub));
        View guide = hub.findViewById(R.id.guideView);
        while (guide.getVisibility() == View.VISIBLE) AppStart.tap(guide); // the first-run guide over the hub
        AppStart.tap(hub.findViewById(R.id.startBtn));
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SampleFlow.idle();
        Intent started = shadowOf(hub.getApplication()).getNextStartedService();
        while (!UploadAllDataService.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(hub.getApplication()).getNextStartedService();
        }
        Robolectric.buildService(UploadAllDataService.class, started).create().startCommand(0, 1);
        return hub;
    }

    /** From the hub's title: the communities' status, then the sample-status list of 东华门社区. */
    private static Activity sampleStatusList(MainActivity2 hub) throws Exception {
        hub.findViewById(R.id.img_title).performClick();
        Activity communities = SampleFlow.next(hub);
        ListView communityList = communities.findViewById(R.id.lv_status_samp);
        SampleFlow.waitFor(() -> SampleFlow.row(communityList, "社区名称：东华门社区") != null);
        communityList.performItemClick(SampleFlow.row(communityList, "社区名称：东华门社区"), 0, 0);
        Activity samples = SampleFlow.next(communities);
        SampleFlow.idle();
        return samples;
    }

    /** Taps the row's one-sample upload and runs the upload service it starts. */
    private static void uploadOne(MainActivity2 hub, View row) {
        row.findViewById(R.id.tv_upload_one).performClick();
        Intent started = shadowOf(hub.getApplication()).getNextStartedService();
        while (!UploadOneDataService.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(hub.getApplication()).getNextStartedService();
        }
        Robolectric.buildIntentService(UploadOneDataService.class, started).create().handleIntent();
    }

    @Test
    public void aFinishedInterviewIsListedAndUploadedWithItsAuditRowsPhotoAndGpsPoints() throws Exception {
        MainActivity2 hub = SampleFlow.loginToHub();
        SampleFlow.takePhoto(SampleFlow.openSample(hub, SampleFlow.SAMPLE));
        String guid = finishInterview(hub);
        WalkTrack track = new WalkTrack();
        track.setGpsTime(DateTimeUtils.currentDateTime());
        track.setLatitude(39.9153);
        track.setLongitude(116.4036);
        track.setUserGuid(SampleFlow.ZHANGSAN);
        track.setIMEI("test");
        new WalkTrackDao(DbConfigs.capiConfig(), hub).saveTrack(track);

        upload(hub);
        State state = SampleFlow.server().state;
        SampleFlow.waitFor(() -> !state.table("up_complete").isEmpty() && !state.table("up_walk").isEmpty());

        assertEquals(SampleFlow.SAMPLE, State.text(state.table("up_data").get(0), "Sid"));
        assertEquals(guid, State.text(state.table("up_adt").get(0), "DBGuid"));
        assertEquals(guid, State.text(state.table("up_session").get(0), "DBGuid"));
        assertEquals(1, state.table("files").size());
        assertTrue(State.text(state.table("up_attach").get(0), "ServerPath").endsWith(".jpg"));
        assertEquals(39.9153, state.table("up_walk").get(0).get("Latitude").getAsDouble(), 1e-9);
        SampleFlow.waitFor(() -> hub.findViewById(R.id.message_num).getVisibility() == View.GONE);
    }

    @Test
    public void anInterviewFinishedFromTheSampleIsCountedThenUploadedFromItsStatusRowAndShownFinished() throws Exception {
        MainActivity2 hub = SampleFlow.loginToHub();
        String guid = finishInterview(hub);
        assertEquals("1", uploadTab(hub));
        Activity samples = sampleStatusList(hub);
        View row = SampleFlow.row(samples.findViewById(R.id.lv_status_samp), SampleFlow.SAMPLE);

        uploadOne(hub, row);
        State state = SampleFlow.server().state;
        assertEquals(SampleFlow.SAMPLE, State.text(state.table("up_data").get(0), "Sid"));
        JsonObject complete = state.table("up_complete").get(0);
        assertEquals(SampleFlow.SAMPLE, State.text(complete, "Sid"));
        assertEquals("Family", State.text(complete, "QuestionnaireName"));
        assertEquals(guid, State.text(complete, "DBGuid"));
        // the upload settled its flags: the record, its session and its audit rows reached the server first
        assertEquals(1, State.number(complete, "QuestionnaireStatus"));
        assertEquals(1, State.number(complete, "SampleStatus"));
        SampleFlow.idle();
        View shown = SampleFlow.row(samples.findViewById(R.id.lv_status_samp), SampleFlow.SAMPLE);
        assertEquals(samples.getString(R.string.sample_finish), ((TextView) shown.findViewById(R.id.tv_all_status)).getText().toString());

        row.findViewById(R.id.sample_upload).performClick();
        SampleUploadStatusActivity status = (SampleUploadStatusActivity) SampleFlow.next(samples);
        LinearLayout bars = status.findViewById(R.id.ll);
        // the five counts lie on the screen, the last one included
        SampleFlow.waitFor(() -> bars.getChildCount() == 5 && bars.getChildAt(4).getGlobalVisibleRect(new android.graphics.Rect()));
        assertNotNull(SampleFlow.text(bars, "Question data:1;        Waiting for upload:0"));
        // the counts the completion row carries are those its upload status shows
        assertNotNull(SampleFlow.text(bars, "Questionnaire records:" + State.number(complete, "AdtCount") + ";        Waiting for upload:0"));
        assertNotNull(SampleFlow.text(bars, "Contact detail:" + State.number(complete, "SessionCount") + ";        Waiting for upload:0"));
    }

    @Test
    public void aStaleTokensOneSampleUploadOpensOneReLoginScreen() throws Exception {
        MainActivity2 hub = SampleFlow.loginToHub();
        finishInterview(hub);
        prefs.AppPrefs.setSignToken("stale", hub);
        Activity samples = sampleStatusList(hub);
        while (shadowOf(hub.getApplication()).getNextStartedActivity() != null) ;
        uploadOne(hub, SampleFlow.row(samples.findViewById(R.id.lv_status_samp), SampleFlow.SAMPLE));

        int reLogins = 0;
        for (Intent next; (next = shadowOf(hub.getApplication()).getNextStartedActivity()) != null; ) {
            if (LoginAgainActivity.class.getName().equals(next.getComponent().getClassName())) reLogins++;
        }
        assertEquals(1, reLogins);
        assertTrue(SampleFlow.server().state.table("up_data").isEmpty());
    }

    @Test
    public void aRevisitRequestFirstUploadsTheInterviewThenAsksForTheQuestionnaire() throws Exception {
        MainActivity2 hub = SampleFlow.loginToHub();
        String guid = finishInterview(hub);
        com.norbetec.capi.activity.SampleDetailInfoActivity detail = SampleFlow.openSample(hub, SampleFlow.SAMPLE);
        SampleFlow.idle();
        AppStart.tap(detail.findViewById(R.id.lin_overview));
        ListView menu = shadowOf(hub.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_pop);
        menu.performItemClick(SampleFlow.row(menu, "申请重访"), 0, 0);

        Intent started = shadowOf(hub.getApplication()).getNextStartedService();
        while (!UploadAllDataService.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(hub.getApplication()).getNextStartedService();
        }
        Robolectric.buildIntentService(UploadAllDataService.class, started).create().handleIntent();
        SampleFlow.idle();

        assertEquals(guid, State.text(SampleFlow.server().state.table("up_data").get(0), "Guid"));
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(shadowOf(ask).getMessage().toString().endsWith("(重访会保留原数据,请选择需要重访的问卷)"));
    }

    @Test
    public void withTheServerDownTheUploadFailsAndTheInterviewStaysPending() throws Exception {
        MainActivity2 hub = SampleFlow.loginToHub();
        finishInterview(hub);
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
