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

/** J6: the settings screen from the log-in gear: the server domain is kept only when it answers, and across a restart; the map engine switch; the language. */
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

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static Activity chooseLanguage(Activity settings, int item) {
        settings.findViewById(R.id.lin_language).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        return AppStart.start(HubFlow.started(settings, LoginActivity.class));
    }

    @Test
    public void choosingChineseShowsChineseOnLogInHubAndSettingsAndEnglishBringsEnglishBack() {
        Activity login = chooseLanguage(openSettings(), 0); // 简体中文
        assertEquals("登录", text(login, R.id.btnLogin));
        assertEquals("用户名", ((EditText) login.findViewById(R.id.txtcode)).getHint().toString());
        login.findViewById(R.id.settings).performClick();
        Activity settings = HubFlow.next(login);
        assertEquals("设置", text(settings, R.id.title));
        assertEquals("简体中文", text(settings, R.id.language));

        ((EditText) login.findViewById(R.id.txtcode)).setText("zhangsan@example.com");
        ((EditText) login.findViewById(R.id.txtpsw)).setText("123456");
        login.findViewById(R.id.btnLogin).performClick();
        MainActivity2 hub = HubTest.enterHub((ProjectListActivity) HubFlow.next(login)).get();
        java.util.List<String> shown = AppStart.visibleTexts(hub.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("我的样本", "地图导航", "数据回传", "设置")));

        Activity english = chooseLanguage(settings, 1);
        assertEquals("Login", text(english, R.id.btnLogin));
        english.findViewById(R.id.settings).performClick();
        assertEquals("Settings", text(HubFlow.next(english), R.id.title));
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
