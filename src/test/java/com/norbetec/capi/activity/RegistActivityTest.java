package com.norbetec.capi.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norbetec.capi.AppStart;
import com.norbetec.capi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RegistActivityTest {

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** The last row of a server table: the captcha the user reads, the code the phone or mailbox got. */
    static String last(String table) {
        List<JsonObject> rows = AppStart.server.state.table(table);
        return StubServer.State.text(rows.get(rows.size() - 1), "Code");
    }

    /** Taps a link of the login screen's "Forgot password | Register" line. */
    static Intent tapLink(LoginActivity login, int index) {
        TextView links = login.findViewById(R.id.forgetOrSign);
        ((Spanned) links.getText()).getSpans(0, links.length(), ClickableSpan.class)[index].onClick(links);
        return AppStart.nextAppActivity(login);
    }

    /** Asks for the image code, types it, asks for the code sent to the account and types that. */
    static void passCodes(Activity screen, int nextStep) {
        AppStart.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        type(screen, R.id.etImgCode, last("captchas"));
        screen.findViewById(R.id.next2).performClick();
        AppStart.await(() -> screen.findViewById(nextStep).getVisibility() == View.VISIBLE);
        type(screen, R.id.codeInfo, last("outbox"));
    }

    /** Logs in from the login screen and returns the screen it opens. */
    static String logIn(LoginActivity login, String password) {
        type(login, R.id.txtpsw, password);
        login.findViewById(R.id.btnLogin).performClick();
        AppStart.await(login::isFinishing);
        return AppStart.nextAppActivity(login).getComponent().getClassName();
    }

    @Test
    public void wrongImageCodeShowsTheServersMessageAndANewImage() {
        LoginActivity login = (LoginActivity) AppStart.launch();
        ForgetActivity forget = (ForgetActivity) AppStart.start(tapLink(login, 0));
        type(forget, R.id.userLoginName, "lisi@example.com");
        forget.findViewById(R.id.next1).performClick();
        AppStart.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        int images = AppStart.server.state.table("captchas").size();

        type(forget, R.id.etImgCode, "0000".equals(last("captchas")) ? "1111" : "0000");
        forget.findViewById(R.id.next2).performClick();
        AppStart.await(() -> AppStart.server.state.table("captchas").size() > images);

        AppStart.await(() -> "图形验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, forget.findViewById(R.id.ll_forget2).getVisibility());
    }

    @Test
    public void newAccountRegistersAndThenLogsIn() {
        LoginActivity login = (LoginActivity) AppStart.launch();
        Intent open = tapLink(login, 1);
        RegistActivity regist = (RegistActivity) AppStart.start(open);

        type(regist, R.id.userLoginName, "zhouba@example.com");
        ((CheckBox) regist.findViewById(R.id.user_protocol)).setChecked(true);
        regist.findViewById(R.id.next1).performClick();
        passCodes(regist, R.id.ll_register3);
        type(regist, R.id.userName, "周八");
        type(regist, R.id.password, "zb2024");
        type(regist, R.id.passwordConfirm, "zb2024");
        regist.findViewById(R.id.submit).performClick();
        AppStart.await(regist::isFinishing);

        assertEquals(2, shadowOf(regist).getResultCode());
        shadowOf(login).receiveResult(open, 2, shadowOf(regist).getResultIntent());
        assertEquals("zhouba@example.com", ((EditText) login.findViewById(R.id.txtcode)).getText().toString());
        assertEquals(ProjectListActivity.class.getName(), logIn(login, "zb2024"));
    }
}
