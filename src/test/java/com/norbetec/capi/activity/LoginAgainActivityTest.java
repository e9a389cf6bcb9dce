package com.norbetec.capi.activity;

import static com.norbetec.capi.activity.RegistActivityTest.logIn;
import static com.norbetec.capi.activity.RegistActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Intent;

import com.norbetec.capi.AppStart;
import com.norbetec.capi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.device.DeviceUtils;
import prefs.AppPrefs;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LoginAgainActivityTest {

    /** Opened when an upload is refused for an expired token: the password renews the signing token. */
    @Test
    public void reLoginRenewsTheSigningToken() {
        LoginActivity login = (LoginActivity) AppStart.launch();
        type(login, R.id.txtcode, "zhangsan@example.com");
        logIn(login, "123456");
        String expired = AppPrefs.getSignToken(login);

        LoginAgainActivity again = (LoginAgainActivity) AppStart.start(
                new Intent(login, LoginAgainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        type(again, R.id.psw, "123456");
        again.findViewById(R.id.confirm).performClick();
        AppStart.await(() -> ShadowToast.getLatestToast() != null);

        assertEquals("登录成功,请再次尝试", ShadowToast.getTextOfLatestToast());
        String renewed = AppPrefs.getSignToken(again);
        assertNotEquals(expired, renewed);
        String imei = DeviceUtils.getDeviceId(again);
        assertEquals(StubServer.State.text(AppStart.server.state.find("sessions", "Imei", imei), "SignToken"), renewed);
    }
}
