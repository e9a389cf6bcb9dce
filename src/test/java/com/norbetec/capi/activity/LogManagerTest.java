package com.norbetec.capi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.norbetec.capi.R;
import com.norbetec.capi.bean.ErrorLog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import app.dao.ErrorLogDao;
import app.util.CrashHandler;

/**
 * J37: a crash the crash handler logs (its own logging path, never its exit) is listed on the log
 * screen under errors, found by a word of it and not by an unknown word; the upload sends the
 * zipped databases to the file server.
 */
@RunWith(RobolectricTestRunner.class)
public class LogManagerTest {

    @After
    public void tearDown() throws Exception {
        SampleFlow.close();
    }

    @Test
    public void aLoggedCrashIsListedFoundAndUploaded() throws Exception {
        MainActivity2 hub = HubTest.enterHub("zhangsan@example.com", "123456").get();
        // the handler the splash installed; nothing in this test may reach its exit
        Thread.setDefaultUncaughtExceptionHandler(null);
        java.lang.reflect.Method handle = CrashHandler.class.getDeclaredMethod("handleException", Throwable.class);
        handle.setAccessible(true);
        handle.invoke(CrashHandler.getInstance(), new IllegalStateException("相机打开失败"));
        ErrorLogDao logs = new ErrorLogDao(hub);
        SampleFlow.waitFor(() -> logs.findLogsByTypeAndPage(1, -1, 50).stream().anyMatch(log -> log.getLogMsg().contains("相机打开失败")));

        hub.findViewById(R.id.ll_setting).performClick();
        SampleFlow.waitFor(() -> hub.findViewById(R.id.lin_log_msg) != null);
        hub.findViewById(R.id.lin_log_msg).performClick();
        LogManagerActivity screen = (LogManagerActivity) SampleFlow.next(hub);
        ListView list = screen.findViewById(R.id.lv_log_message);
        screen.findViewById(R.id.ck_log_err).performClick();
        assertTrue(((ErrorLog) list.getAdapter().getItem(0)).getLogMsg().contains("相机打开失败"));
        EditText search = screen.findViewById(R.id.edit_log_search);
        search.setText("相机");
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(((ErrorLog) list.getAdapter().getItem(0)).getLogMsg().startsWith("java.lang.IllegalStateException: 相机打开失败"));
        search.setText("蓝牙");
        assertEquals(0, list.getAdapter().getCount());
        // clearing the word lists the pages again
        search.setText("");
        assertTrue(((ErrorLog) list.getAdapter().getItem(0)).getLogMsg().contains("相机打开失败"));

        SampleFlow.waitFor(() -> screen.findViewById(R.id.log_upload).getGlobalVisibleRect(new android.graphics.Rect()));
        screen.findViewById(R.id.log_upload).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        SampleFlow.waitFor(() -> "回传成功".equals(ShadowToast.getTextOfLatestToast()));
        List<JsonObject> files = SampleFlow.server().state.select("files", row -> "CHFSCAPI".equals(row.get("Owner").getAsString()));
        assertEquals(1, files.size());
        List<String> entries = new ArrayList<>();
        try (InputStream in = new URL(files.get(0).get("Uri").getAsString()).openStream();
             ZipInputStream zip = new ZipInputStream(in)) {
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                entries.add(entry.getName());
            }
        }
        assertTrue(entries.toString(), entries.contains("log.db") && entries.contains("CAPI.db"));
    }
}
