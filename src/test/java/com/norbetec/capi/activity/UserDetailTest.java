package com.norbetec.capi.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.norbetec.capi.AppStart;
import com.norbetec.capi.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import prefs.AppPrefs;
import server.StubServer.State;

/** J28: the profile opened from the hub's avatar: its title, a new name that reaches the server, and switching account. */
@RunWith(RobolectricTestRunner.class)
public class UserDetailTest {

    @After
    public void tearDown() throws Exception {
        HubFlow.closeDbs();
    }

    @Test
    public void aNewNameReachesTheServer() {
        MainActivity2 hub = HubTest.enterHub("zhangsan@example.com", "123456").get();
        hub.findViewById(R.id.userImg).performClick();
        Activity profile = HubFlow.next(hub);
        assertEquals(hub.getString(R.string.user_center), ((TextView) profile.findViewById(R.id.title)).getText().toString());
        TextView name = profile.findViewById(R.id.user_name);
        assertEquals("张三", name.getText().toString());

        name.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.remark)).setText("张三丰");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.await(() -> "张三丰".equals(State.text(AppStart.server.state.find("users", "UserGuid", HubFlow.USER_GUID), "UserName")));
        AppStart.await(() -> "张三丰".equals(name.getText().toString()));
    }

    @Test
    public void switchingAccountReturnsToLogInWithoutTheDaysAutoLogIn() {
        MainActivity2 hub = HubTest.enterHub("zhangsan@example.com", "123456").get();
        hub.findViewById(R.id.userImg).performClick();
        Activity profile = HubFlow.next(hub);
        profile.findViewById(R.id.log_out).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.log_out).performClick();
        Intent login = HubFlow.started(profile, LoginActivity.class);
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
        assertEquals("", AppPrefs.getLoginSetDay(profile));
    }
}
