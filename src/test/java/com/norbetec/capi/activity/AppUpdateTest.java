package com.norbetec.capi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.norbetec.capi.AppStart;
import com.norbetec.capi.client.services.AppDownloadService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import app.util.FilePaths;

/** J8: on the log-in day the hub finds a newer app version; accepting it downloads the APK in the background. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {

    @After
    public void tearDown() throws Exception {
        HubFlow.closeDbs();
    }

    @Test
    public void acceptingTheUpdateDownloadsTheApk() {
        ActivityController<MainActivity2> controller = HubTest.enterHub("zhangsan@example.com", "123456");
        JsonObject version = new JsonObject();
        version.addProperty("AppCode", "SurveyApp");
        version.addProperty("Version", "99.0");
        version.addProperty("VersionDescription", "修复问题");
        AppStart.server.state.insert("appVersions", version);

        controller.pause().resume();
        AlertDialog[] shown = new AlertDialog[1];
        AppStart.await(() -> (shown[0] = ShadowAlertDialog.getLatestAlertDialog()) != null && shown[0].isShowing()
                && shadowOf(shown[0]).getMessage().toString().contains("99.0"));
        shown[0].getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Intent[] service = new Intent[1];
        AppStart.await(() -> (service[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null
                && AppDownloadService.class.getName().equals(service[0].getComponent().getClassName()));
        Robolectric.buildService(AppDownloadService.class, service[0]).create().startCommand(0, 1);
        File apk = new File(FilePaths.externalDataDir(controller.get()) + "/app/99.0.apk");
        AppStart.await(apk::exists);
        assertEquals("APK SurveyApp 99.0".length(), apk.length());
    }
}
