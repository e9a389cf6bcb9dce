package com.norbetec.capi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import com.norbetec.capi.AppStart;
import com.norbetec.capi.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import prefs.AppPrefs;

/** J6: the settings screen from the log-in gear: the server domain is kept only when it answers, and across a restart; the map engine switch. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    @After
    public void tearDown() throws Exception {
        HubFlow.closeDbs();
    }

    private static Activity openSettings() {
        org.robolectric.util.ReflectionHelpers.setStaticField(org.xutils.x.Ext.class, "app", null);
        org.xutils.x.Ext.init(RuntimeEnvironment.getApplication());
        Activity login = AppStart.launch();
        login.findViewById(R.id.settings).performClick();
        return HubFlow.next(login);
    }

    private static AlertDialog enterDomain(Activity settings, String domain) {
        settings.findViewById(R.id.lin_domain).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.remark)).setText(domain);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return dialog;
    }

    @Test
    public void aDomainIsKeptOnlyWhenItsServerAnswersAndStaysAfterRestart() {
        Activity settings = openSettings();
        String current = AppStart.server.url();
        TextView domain = settings.findViewById(R.id.domain);
        AppStart.await(() -> current.equals(domain.getText().toString()));

        AlertDialog refused = enterDomain(settings, current + "/no-such-server");
        AppStart.await(() -> !((SettingActivity) settings).getLoadingDialog().isShowing());
        assertTrue(refused.isShowing());
        assertEquals(current, AppPrefs.getApiPath(settings));

        String other = "http://localhost:" + AppStart.server.port();
        AlertDialog accepted = enterDomain(settings, other);
        AppStart.await(() -> !accepted.isShowing());
        assertEquals(other, domain.getText().toString());

        // a new start of the screen shows the saved domain
        settings.finish();
        Activity again = AppStart.start(new android.content.Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));
        AppStart.await(() -> other.equals(((TextView) again.findViewById(R.id.domain)).getText().toString()));
    }

    @Test
    public void choosingTheGoogleMapRestartsIntoLogInWithIt() {
        Activity settings = openSettings();
        settings.findViewById(R.id.ll_transmap).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals(1, AppPrefs.getTransMap(settings));
        assertNotNull(HubFlow.started(settings, LoginActivity.class));
    }
}
