package com.norbetec.capi.activity;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.norbetec.capi.R;

import com.norbetec.capi.AppStart;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import prefs.AppPrefs;
import server.StubServer;

/**
 * What the sample and upload tests share: the interviewer zhangsan (project 101, group 11) logged
 * in from the start command's launcher, and waiting for replies that come back on OkHttp threads.
 */
public final class SampleFlow {
    public static final String ZHANGSAN = "6f1d2c3a-0b5e-4c7d-9a21-1e2f3a4b5c01";
    public static final String SAMPLE = "110101001001001";

    private SampleFlow() {
    }

    /** From the launcher: log in as zhangsan, pick project 101 in the list and enter it; ends on the hub. */
    public static MainActivity2 loginToHub() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA);
        // FileProvider keeps the folders of the first test's application in a static cache
        ((java.util.Map<?, ?>) org.robolectric.util.ReflectionHelpers.getStaticField(
                androidx.core.content.FileProvider.class, "sCache")).clear();
        Activity login = AppStart.launch();
        ((TextView) login.findViewById(R.id.txtcode)).setText("zhangsan@example.com");
        ((TextView) login.findViewById(R.id.txtpsw)).setText("123456");
        login.findViewById(R.id.btnLogin).performClick();
        Activity projects = next(login);
        ListView list = projects.findViewById(R.id.lv_status_project);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        int row = 0;
        while (((com.norbetec.capi.bean.ProjectMessage) list.getAdapter().getItem(row)).getProjectId() != 101) {
            row++;
        }
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        Activity detail = next(projects);
        detail.findViewById(R.id.enterProject).performClick();
        return (MainActivity2) next(detail);
    }

    /** Taps the sample's row in the hub's list and returns the detail screen it opens. */
    public static SampleDetailInfoActivity openSample(MainActivity2 hub, String sid) throws Exception {
        ListView list = hub.findViewById(R.id.lv_all_samp);
        waitFor(() -> row(list, sid) != null);
        java.util.List<View> rows = rows(list);
        int position = 0;
        while (text(rows.get(position), sid) == null) {
            position++;
        }
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        return (SampleDetailInfoActivity) next(hub);
    }

    /** Takes a photo of the sample from its detail screen with the (Robolectric) camera; back on the detail. */
    public static void takePhoto(SampleDetailInfoActivity detail) throws Exception {
        detail.findViewById(R.id.bt_camera).performClick();
        Activity photos = next(detail);
        photos.findViewById(R.id.ll_photo).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult camera = shadowOf(photos).getNextStartedActivityForResult();
        android.net.Uri output = camera.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        java.io.File picture = new java.io.File(app.util.FilePaths.cameraDir(photos, detail.getSid(), "7"), output.getLastPathSegment());
        try (java.io.OutputStream out = new java.io.FileOutputStream(picture)) {
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(photos).receiveResult(camera.intent, Activity.RESULT_OK, null);
        idle();
        photos.findViewById(R.id.linBack).performClick();
    }

    /** Begins the sample's questionnaire from its detail and answers it to its end text, which the user confirms. */
    public static void finishInterview(SampleDetailInfoActivity detail) throws Exception {
        idle();
        detail.findViewById(R.id.beginBut).performClick();
        QuestionnaireActivity2 interview = (QuestionnaireActivity2) next(detail);
        QuestionnaireActivity2Test.tap(interview, "否");
        QuestionnaireActivity2Test.next(interview);
        QuestionnaireActivity2Test.type(interview, "Q3", "more");
        QuestionnaireActivity2Test.next(interview);
        ((android.widget.CheckBox) QuestionnaireActivity2Test.find(interview.getWindow().getDecorView(), "读书")).setChecked(true);
        QuestionnaireActivity2Test.tap(interview, "请选择日期");
        android.app.DatePickerDialog picker = (android.app.DatePickerDialog) org.robolectric.shadows.ShadowDatePickerDialog.getLatestDialog();
        picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        QuestionnaireActivity2Test.next(interview);
        android.app.AlertDialog end = (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        org.junit.Assert.assertEquals("访问完成", shadowOf(end).getMessage().toString());
        QuestionnaireActivity2Test.confirmDialog();
    }

    /** The activity the given one starts next, created and resumed. */
    public static Activity next(Activity from) throws Exception {
        Intent[] next = new Intent[1];
        waitFor(() -> {
            next[0] = shadowOf(from).getNextStartedActivity();
            if (next[0] != null && next[0].getComponent() == null) {
                // a system screen (permission request, chooser): not one of the app's
                next[0] = null;
            }
            return next[0] != null;
        });
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next[0].getComponent().getClassName());
        return Robolectric.buildActivity(cls, next[0]).setup().get();
    }

    /** Stops the server and closes the app's databases, which xUtils keeps open across tests. */
    public static void close() throws Exception {
        AppStart.settle();
        if (AppStart.server != null) {
            AppStart.server.stop();
            AppStart.server = null;
        }
        org.xutils.x.getDb(app.util.DbConfigs.capiConfig()).close();
        org.xutils.x.getDb(app.util.DbConfigs.logConfig()).close();
    }

    public static StubServer server() {
        return AppStart.server;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("condition not reached; last toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast()
                + (AppStart.server == null ? "" : "; server log: " + AppStart.server.log()));
    }

    /** The rows of a list as the user sees them (built by its adapter), footer left out. */
    public static java.util.List<View> rows(ListView list) {
        java.util.List<View> rows = new java.util.ArrayList<>();
        android.widget.ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount() - list.getFooterViewsCount(); i++) {
            rows.add(adapter.getView(i, null, list));
        }
        return rows;
    }

    /** The row of the list showing this text, or null. */
    public static View row(ListView list, String text) {
        for (View row : rows(list)) {
            if (text(row, text) != null) {
                return row;
            }
        }
        return null;
    }

    /** The first visible view under root showing exactly this text, or null. */
    public static TextView text(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = text(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
