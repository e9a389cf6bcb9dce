package com.norbetec.capi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedCallback;

import com.norbetec.capi.AppStart;
import com.norbetec.capi.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import server.StubServer.State;

/** J29: the profile's QR icon scans the web console's code and logs the console in as this user. */
@RunWith(RobolectricTestRunner.class)
public class QRLoginTest {

    @After
    public void tearDown() throws Exception {
        HubFlow.closeDbs();
    }

    @Test
    public void scanningTheConsolesCodeLogsItIn() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity2 hub = HubTest.enterHub("zhangsan@example.com", "123456").get();
        hub.findViewById(R.id.userImg).performClick();
        Activity profile = HubFlow.next(hub);
        profile.findViewById(R.id.qrCode).performClick();
        Activity scanner = HubFlow.next(profile);
        String code = AppStart.server.url() + "/Home/AppQRcordLogin?Token=console-7";
        assertTrue(((QRCodeView) scanner.findViewById(R.id.zxingview)).deliverCode(code));
        Activity confirm = HubFlow.next(scanner);
        assertEquals(code, confirm.getIntent().getStringExtra("loginUri"));

        // the screen goes back on the main thread, where its back handling runs
        Thread[] backOn = new Thread[1];
        ((ComponentActivity) confirm).getOnBackPressedDispatcher().addCallback(new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                backOn[0] = Thread.currentThread();
                remove();
                ((ComponentActivity) confirm).getOnBackPressedDispatcher().onBackPressed();
            }
        });
        confirm.findViewById(R.id.login).performClick();
        AppStart.await(() -> !AppStart.server.state.table("qrLogins").isEmpty());
        assertEquals("console-7", State.text(AppStart.server.state.table("qrLogins").get(0), "Token"));
        assertEquals(HubFlow.USER_GUID, State.text(AppStart.server.state.table("qrLogins").get(0), "UserGuid"));
        AppStart.await(confirm::isFinishing);
        assertEquals(2, shadowOf(confirm).getResultCode());
        assertEquals(Looper.getMainLooper().getThread(), backOn[0]);
    }

    @Test
    public void aCodeForAnotherHostIsRefusedAndSendsNothing() {
        MainActivity2 hub = HubTest.enterHub("zhangsan@example.com", "123456").get();
        String code = AppStart.server.url().replace("127.0.0.1", "localhost") + "/Home/AppQRcordLogin?Token=console-8";
        Activity confirm = AppStart.start(new Intent(hub, QRLoginActivity.class).putExtra("loginUri", code));
        confirm.findViewById(R.id.login).performClick();
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        AppStart.settle();
        assertTrue(AppStart.server.state.table("qrLogins").isEmpty());
    }
}
