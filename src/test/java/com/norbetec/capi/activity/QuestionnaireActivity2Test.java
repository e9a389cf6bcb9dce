package com.norbetec.capi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.norbetec.capi.AppStart;
import com.norbetec.capi.R;
import com.norbetec.capi.bean.SampleQuestionnaireComplete;
import com.norbetec.capi.bean.questionnary.QuestionChat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDatePickerDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Arrays;
import java.util.List;

import app.dao.SampleQuestionnaireCompleteDao;
import app.database.QuestionnaireDao2;
import app.util.DbConfigs;
import app.util.FilePaths;
import prefs.AppPrefs;
import server.StubServer;

/**
 * Fills in the Demo questionnaire (src/test/resources/questionnaire/Demo.xml) as an interviewer
 * would, from the extras that a sample's detail screen starts the questionnaire with.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionnaireActivity2Test {
    private Application app;
    private ActivityController<QuestionnaireActivity2> controller;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        org.xutils.x.Ext.init(app);
        File dir = new File(FilePaths.xmlDir(app, AppPrefs.getProjectId(app)));
        dir.mkdirs();
        try (InputStream in = getClass().getResourceAsStream("/questionnaire/Demo.xml")) {
            Files.copy(in, new File(dir, "Demo.xml").toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    private QuestionnaireActivity2 open(String sid) {
        HashMap<String, String> parameter = new HashMap<>();
        parameter.put("Sid", sid);
        Intent intent = new Intent(app, QuestionnaireActivity2.class).putExtra("sid", sid)
                .putExtra("SampleType", "Demo").putExtra("parameter", parameter).putExtra("isSingle", true);
        controller = Robolectric.buildActivity(QuestionnaireActivity2.class, intent).setup();
        return controller.get();
    }

    private static List<String> texts(QuestionnaireActivity2 a) {
        return AppStart.visibleTexts(a.findViewById(R.id.ll_main1));
    }

    static View find(View root, String text) {
        if (root instanceof TextView && (text.contentEquals(((TextView) root).getText())
                || ((TextView) root).getText().length() == 0 && text.equals(String.valueOf(((TextView) root).getHint())))) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static void tap(QuestionnaireActivity2 a, String text) {
        find(a.getWindow().getDecorView(), text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(QuestionnaireActivity2 a, String questionName, String text) {
        ViewGroup question = a.findViewById(R.id.ll_main1).findViewWithTag(questionName);
        for (int i = 0; i < question.getChildCount(); i++) {
            if (question.getChildAt(i) instanceof EditText) ((EditText) question.getChildAt(i)).setText(text);
        }
    }

    static void next(QuestionnaireActivity2 a) {
        a.findViewById(R.id.btn_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void confirmDialog() {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void opensOnTheFirstPage() {
        QuestionnaireActivity2 a = open("S1");
        assertEquals("示例问卷", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(texts(a).contains("Q1. 您是否工作？"));
        assertTrue(texts(a).contains("是"));
    }

    @Test
    public void singleChoiceAndNumberRouteByTheRules() {
        QuestionnaireActivity2 a = open("S1");
        tap(a, "是");
        next(a);
        assertTrue(texts(a).contains("Q2. 您的年龄"));
        type(a, "Q2", "30");
        type(a, "Q2", "30-"); // not a number: the field goes back to 30, and 30 is the answer
        next(a);
        assertEquals("[Q4. 工作时长（小时）]", texts(a).toString());
    }

    @Test
    public void anEmptyRequiredAnswerShowsItsMessageAndStays() {
        QuestionnaireActivity2 a = open("S1");
        tap(a, "是");
        next(a);
        next(a);
        assertEquals(app.getString(R.string.question_not_null), ShadowToast.getTextOfLatestToast());
        assertTrue(texts(a).contains("Q2. 您的年龄"));
    }

    @Test
    public void anAnswerOutOfItsRangeIsRefused() {
        QuestionnaireActivity2 a = open("S1");
        tap(a, "是");
        next(a);
        type(a, "Q2", "130");
        next(a);
        assertEquals(String.format(app.getString(R.string.range_integer_input), "0", "120"), ShadowToast.getTextOfLatestToast());
        assertTrue(texts(a).contains("Q2. 您的年龄"));
    }

    @Test
    public void multipleChoiceTextAndDateThenFinishWithTheEndText() {
        AppPrefs.setUserGuid(app, SampleFlow.ZHANGSAN);
        QuestionnaireActivity2 a = open("S2");
        tap(a, "否");
        next(a);
        type(a, "Q3", "more");
        next(a);
        assertTrue(texts(a).contains("Q6. 您的爱好（可多选）"));
        ((CheckBox) find(a.getWindow().getDecorView(), "读书")).setChecked(true);
        ((CheckBox) find(a.getWindow().getDecorView(), "旅游")).setChecked(true);
        tap(a, "请选择日期");
        DatePickerDialog picker = (DatePickerDialog) ShadowDatePickerDialog.getLatestDialog();
        picker.updateDate(2024, 4, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(a).contains("2024-05-01"));
        next(a);
        AlertDialog end = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("访问完成", shadowOf(end).getMessage().toString());
        assertEquals(2, ((com.gardedex.datavalue.SetValue) a.getQuestionnaireManager().getQuestionValue("Q6")).getValue().length);
        confirmDialog();
        assertTrue(a.isFinishing());
        // the sample's detail screen shows a questionnaire as 100% by this row: its sid, the user's guid, status 2
        String guid = new QuestionnaireDao2(app).getGuidBySidUserStatus("Demo_Data", "S2", SampleFlow.ZHANGSAN, 2);
        assertNotNull(guid);
        // its completion row waits for upload; once uploaded, reopening and ending it again rewrites that row
        SampleQuestionnaireCompleteDao completes = new SampleQuestionnaireCompleteDao(DbConfigs.capiConfig(), app);
        SampleQuestionnaireComplete complete = completes.findByProjectAndSid(AppPrefs.getProjectId(app), "Demo", "S2");
        assertEquals(guid, complete.getDBGuid());
        assertEquals(0, complete.getUploadStatus());
        completes.updateUploadStatusByGuid(guid, 1);
        controller.pause().stop().destroy();
        QuestionnaireActivity2 again = open("S2");
        next(again);
        confirmDialog();
        assertEquals(1, completes.findAll().size());
        SampleQuestionnaireComplete rewritten = completes.findByProjectAndSid(AppPrefs.getProjectId(app), "Demo", "S2");
        assertEquals(complete.getId(), rewritten.getId());
        assertEquals(0, rewritten.getUploadStatus());
        assertTrue(rewritten.getAdtCount() > complete.getAdtCount());
    }

    @Test
    public void previousAndTheTreeAndSearchJump() throws Exception {
        QuestionnaireActivity2 a = open("S1");
        tap(a, "是");
        next(a);
        type(a, "Q2", "30");
        next(a);
        a.findViewById(R.id.btn_previous).performClick();
        assertTrue(texts(a).contains("Q2. 您的年龄"));

        a.findViewById(R.id.img_overview).performClick();
        tap(a, "Q4. 工作时长（小时）");
        assertEquals("[Q4. 工作时长（小时）]", texts(a).toString());

        a.findViewById(R.id.img_overview).performClick();
        ((SearchView) a.findViewById(R.id.sv_question)).setQuery("您的年龄", true);
        ListView results = a.findViewById(R.id.lv_search);
        for (int i = 0; i < 50 && results.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, results.getAdapter().getCount());
        results.performItemClick(null, 0, 0);
        assertTrue(texts(a).contains("Q2. 您的年龄"));
    }

    @Test
    public void leavingAndReopeningRestoresTheAnswers() {
        QuestionnaireActivity2 a = open("S1");
        tap(a, "是");
        next(a);
        type(a, "Q2", "30");
        next(a);
        a.findViewById(R.id.linBack).performClick();
        assertTrue(a.isFinishing());
        controller.pause().stop().destroy();

        QuestionnaireActivity2 again = open("S1");
        assertEquals("[Q4. 工作时长（小时）]", texts(again).toString());
        again.findViewById(R.id.btn_previous).performClick();
        assertTrue(texts(again).contains("30"));
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // cells sized as a device sizes them
    public void aTimeUseRangeIsEnteredOnTheGrid() {
        QuestionnaireActivity2 a = open("S3");
        tap(a, "否");
        next(a);
        type(a, "Q3", "tu");
        next(a);
        tap(a, app.getString(R.string.label_btnAddPrimary));
        confirmDialog();
        GridView grid = a.findViewById(R.id.gd_timeuse);
        tap(cell(grid, 0));
        confirmDialog();
        tap(cell(grid, 1));
        confirmDialog();
        String value = a.getQuestionnaireManager().getQuestionValue("T.main[1]").ToText();
        assertNotEquals("", value);
        assertEquals(value, a.getQuestionnaireManager().getQuestionValue("T.main[2]").ToText());
        assertFalse(value.equals(a.getQuestionnaireManager().getQuestionValue("T.main[3]").ToText()));

        // the primary half of a filled cell opens the menu of its activity
        tap(cell(a.findViewById(R.id.gd_timeuse), 0).findViewById(R.id.primary));
        ListView menu = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.lv_pop);
        assertEquals("进入主要活动", menu.getAdapter().getItem(0));
    }

    /**
     * A cell of the time-use grid as the screen shows it. The grid makes new cells whenever its
     * width changes, so the window is first laid out at the size AppStart.tap lays it out at.
     */
    private static View cell(GridView grid, int position) {
        AppStart.layOut(grid.getRootView());
        return grid.getChildAt(position - grid.getFirstVisiblePosition());
    }

    /** Taps the view where it shows and lets a list's press end in its click. */
    private static void tap(View view) {
        AppStart.tap(view);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(android.view.ViewConfiguration.getPressedStateDuration()));
    }

    /** Opens the AI panel as the user does: the AI button, then Start on the settings screen. */
    private static void openAiPanel(QuestionnaireActivity2 a) {
        a.findViewById(R.id.drag_ai).performClick();
        Intent settings = shadowOf(a).getNextStartedActivityForResult().intent;
        InterviewAISettingActivity setting = Robolectric.buildActivity(InterviewAISettingActivity.class, settings).setup().get();
        setting.findViewById(R.id.btnStart).performClick();
        shadowOf(a).receiveResult(settings, shadowOf(setting).getResultCode(), null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.re_ai).getVisibility());
    }

    @Test
    public void theAiIntervieweeAnswersAndARecordedQuestionsMenuTurnsItToTextAndDeletesIt() throws Exception {
        StubServer server = StubServer.start(0);
        server.pointApp(app);
        try {
            QuestionnaireActivity2 a = open("S4");
            openAiPanel(a);

            ((EditText) a.findViewById(R.id.et_message)).setText("您的Sid是多少？");
            a.findViewById(R.id.btn_send).performClick();
            ListView chat = a.findViewById(R.id.lv_chat);
            QuestionChat asked = (QuestionChat) chat.getAdapter().getItem(0);
            for (int i = 0; i < 100 && !"S4".equals(asked.getAiMessage()); i++) Thread.sleep(20);
            assertEquals("您的Sid是多少？", asked.getNormalMessage());
            assertEquals("S4", asked.getAiMessage());
            assertEquals("S4", server.state.table("aiChats").get(0).get("answer").getAsString());

            // the question as the recorder leaves it: a recording and the words heard in it
            asked.setAudioPath(new File(app.getFilesDir(), "question.wav").getPath());
            asked.setSpeechToText("您的Sid是多少？");

            recordingOf(a, chat).performLongClick();
            shadowOf(Looper.getMainLooper()).idle();
            AppStart.tap(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.lin_to_text));
            assertTrue(asked.isShowSpeech());

            recordingOf(a, chat).performLongClick();
            shadowOf(Looper.getMainLooper()).idle();
            AppStart.tap(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.lin_delete));
            assertEquals("", asked.getAudioPath());
            assertEquals("", asked.getNormalMessage());

            // a voice picked on the interviewee's icon is the one the AI settings show next time
            recordingOf(a, chat);
            chat.getChildAt(0).findViewById(R.id.aiIcon).performClick();
            shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
            InterviewAISettingActivity settings = Robolectric.buildActivity(InterviewAISettingActivity.class).setup().get();
            assertEquals("家金小华", ((TextView) settings.findViewById(R.id.tvRoleStr)).getText().toString());

            // tapping the record button opens the speech sockets, each signed with the bearer key
            List<String> keys = new java.util.concurrent.CopyOnWriteArrayList<>();
            server.handle("/api-ws/v1/inference/", request -> {
                keys.add(request.header("Authorization"));
                return StubServer.Reply.status(404, "no speech service here");
            });
            a.findViewById(R.id.btn_audio).performClick();
            AppStart.tap(a.findViewById(R.id.start_audio));
            for (int i = 0; i < 100 && keys.size() < 2; i++) Thread.sleep(20);
            assertEquals(Arrays.asList("bearer YOUR_DASHSCOPE_API_KEY", "bearer YOUR_DASHSCOPE_API_KEY"), keys);
        } finally {
            server.stop();
        }
    }

    @Test
    public void inServerModeTheIntervieweeAnswersOverTheChatSocketBelowTheAiPage() throws Exception {
        StubServer server = StubServer.start(0);
        server.pointApp(app);
        AppPrefs.setChatInt(app, "mode", 1);
        try {
            QuestionnaireActivity2 a = open("S5");
            openAiPanel(a);
            android.webkit.WebView page = (android.webkit.WebView) ((ViewGroup) a.findViewById(R.id.re_check)).getChildAt(0);
            assertEquals(server.url() + "/aigc/Auth/AppShow", shadowOf(page).getLastLoadedUrl());
            AlertDialog starting = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            for (int i = 0; i < 100 && starting.isShowing(); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertFalse(starting.isShowing());

            ((EditText) a.findViewById(R.id.et_message)).setText("您的Sid是多少？");
            a.findViewById(R.id.btn_send).performClick();
            QuestionChat asked = (QuestionChat) ((ListView) a.findViewById(R.id.lv_chat)).getAdapter().getItem(0);
            for (int i = 0; i < 100 && !"S5".equals(asked.getAiMessage()); i++) Thread.sleep(20);
            assertEquals("S5", asked.getAiMessage());
            assertEquals("您的Sid是多少？", server.state.table("aiChats").get(0).get("question").getAsString());
        } finally {
            server.stop();
        }
    }

    /** The recording's bubble in the first row of the chat, as the list shows it. */
    private static View recordingOf(QuestionnaireActivity2 a, ListView chat) {
        ((android.widget.BaseAdapter) chat.getAdapter()).notifyDataSetChanged();
        AppStart.layOut(a.getWindow().getDecorView());
        return chat.getChildAt(0).findViewById(R.id.audioMessage);
    }
}
