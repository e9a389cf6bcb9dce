package com.norbetec.capi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.norbetec.capi.AppStart;
import com.norbetec.capi.R;
import com.norbetec.capi.bean.ProjectMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.dao.AddressDatabase;
import app.dao.ProjectDao;
import app.dao.ProjectFileDao;
import app.dao.QuestionnaireVersionDao;
import app.dao.UserBaseDao;
import app.dao.UserExtensionDao;
import app.util.DbConfigs;
import app.util.FilePaths;
import prefs.AppPrefs;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private LoginActivity login;

    @Before
    public void openLoginScreen() {
        login = (LoginActivity) AppStart.launch();
    }

    private void type(String name, String password) {
        ((EditText) login.findViewById(R.id.txtcode)).setText(name);
        ((EditText) login.findViewById(R.id.txtpsw)).setText(password);
    }

    /** Clicks Log in and returns the screen it opens, or null when a message comes instead. */
    private Intent clickLogin() {
        ShadowToast.reset();
        AppStart.tap(login.findViewById(R.id.btnLogin));
        AppStart.await(() -> login.isFinishing() || ShadowToast.getLatestToast() != null);
        return login.isFinishing() ? AppStart.nextAppActivity(login) : null;
    }

    /** How many rows of a server table belong to project 101. */
    private static int rowsOf101(String table) {
        return AppStart.server.state.select(table, row -> StubServer.State.number(row, "ProjectId") == 101).size();
    }

    private LoginActivity reopen() {
        return (LoginActivity) AppStart.start(new Intent(login, LoginActivity.class));
    }

    @Test
    public void onlineLoginSyncsTheChosenProjectAndOpensTheHub() {
        // The project screen chose project 101 before.
        AppPrefs.setProjectId(login, 101);
        ProjectMessage chosen = new ProjectMessage();
        chosen.setProjectId(101);
        chosen.setUserGuid("6f1d2c3a-0b5e-4c7d-9a21-1e2f3a4b5c01");
        new ProjectDao(DbConfigs.capiConfig(), login).saveOrUpdateMessage(chosen);
        type("zhangsan@example.com", "123456");

        Intent next = clickLogin();

        assertEquals(MainActivity2.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("IsLogin", false));
        assertEquals(rowsOf101("projectConfigs"), new ProjectDao(DbConfigs.capiConfig(), login).listConfigs(101).size());
        assertEquals(11, new UserExtensionDao(DbConfigs.capiConfig(), login).findCurrentExtension(101).getGroupId());
        assertEquals("王五", new UserBaseDao(DbConfigs.capiConfig(), login).findByEmailOrTel("wangwu@example.com").getUserName());
        assertEquals(rowsOf101("questionnaires"), new QuestionnaireVersionDao(DbConfigs.capiConfig(), login).findByProject(101).size());
        assertTrue(new File(FilePaths.xmlDir(login, 101) + "Family.xml").exists());
        assertEquals(rowsOf101("projectFiles"), new ProjectFileDao(DbConfigs.capiConfig()).listByProjectId(101).size());
        assertTrue(new File(FilePaths.questionDbPath(login, 101), "options.txt").exists());
        assertEquals("东城区", new AddressDatabase(login).getCountyNameById("110101"));
    }

    @Test
    @Config(qualifiers = "de")
    public void onADeviceInNeitherLanguageTheFirstStartIsInChinese() {
        assertEquals("登录", ((TextView) login.findViewById(R.id.btnLogin)).getText().toString());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStays() {
        type("zhangsan@example.com", "12345");

        assertEquals(null, clickLogin());
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }

    @Test
    public void emptyUserNameIsRefusedBeforeAnyRequest() {
        type("", "123456");

        assertEquals(null, clickLogin());
        assertEquals(login.getString(R.string.pwd_notempty), ShadowToast.getTextOfLatestToast());
        assertTrue(AppStart.server.log().stream().noneMatch(line -> line.contains("UserBase/GetToken")));
    }

    @Test
    public void afterOneOnlineLoginTheUserLogsInOffline() {
        type("zhangsan@example.com", "123456");
        assertEquals(ProjectListActivity.class.getName(), clickLogin().getComponent().getClassName());
        ConnectivityManager network = (ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(null);
        int requests = AppStart.server.log().size();

        login = reopen();
        type("zhangsan@example.com", "123456");

        assertEquals(ProjectListActivity.class.getName(), clickLogin().getComponent().getClassName());
        assertEquals(login.getString(R.string.offline_login_successful), ShadowToast.getTextOfLatestToast());
        assertEquals(requests, AppStart.server.log().size());
    }

    @Test
    public void withoutNetworkAFirstLoginIsRefused() {
        ConnectivityManager network = (ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(null);
        type("zhangsan@example.com", "123456");

        assertEquals(null, clickLogin());
        assertEquals(login.getString(R.string.first_register_requires_network), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rememberedTodayTheUserIsLoggedInWithoutTyping() {
        type("zhangsan@example.com", "123456");
        ((Switch) login.findViewById(R.id.login_set)).setChecked(true);
        clickLogin();

        login = reopen();
        AppStart.await(login::isFinishing);

        assertEquals(ProjectListActivity.class.getName(), AppStart.nextAppActivity(login).getComponent().getClassName());
    }
}
