package com.norbetec.capi.activity;

import static com.norbetec.capi.activity.RegistActivityTest.logIn;
import static com.norbetec.capi.activity.RegistActivityTest.passCodes;
import static com.norbetec.capi.activity.RegistActivityTest.tapLink;
import static com.norbetec.capi.activity.RegistActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.norbetec.capi.AppStart;
import com.norbetec.capi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ForgetActivityTest {

    @Test
    public void resetPasswordLogsIn() {
        LoginActivity login = (LoginActivity) AppStart.launch();
        type(login, R.id.txtcode, "lisi@example.com");
        Intent open = tapLink(login, 0);
        ForgetActivity forget = (ForgetActivity) AppStart.start(open);

        forget.findViewById(R.id.next1).performClick();
        passCodes(forget, R.id.ll_forget3);
        type(forget, R.id.password, "ls2024");
        type(forget, R.id.passwordConfirm, "ls2024");
        forget.findViewById(R.id.submit).performClick();
        AppStart.await(forget::isFinishing);

        shadowOf(login).receiveResult(open, shadowOf(forget).getResultCode(), shadowOf(forget).getResultIntent());
        assertEquals(ProjectListActivity.class.getName(), logIn(login, "ls2024"));
    }
}
