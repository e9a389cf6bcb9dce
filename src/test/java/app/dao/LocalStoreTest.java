package app.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.norbetec.capi.bean.Data;
import com.norbetec.capi.bean.DataExtension;
import com.norbetec.capi.bean.ErrorLog;
import com.norbetec.capi.bean.ProjectConfig;
import com.norbetec.capi.bean.ProjectMessage;
import com.norbetec.capi.bean.UserBase;
import com.norbetec.capi.bean.UserRole;
import com.norbetec.capi.bean.WalkTrack;
import com.norbetec.capi.bean.enumm.EmDataExt;
import com.norbetec.capi.bean.enumm.EmLogType;
import com.norbetec.capi.bean.enumm.EmRoleType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.xutils.DbManager;
import org.xutils.x;

import java.util.Collections;
import java.util.List;

import app.util.DbConfigs;
import prefs.AppPrefs;

/** The interviewer client's stores, written and read through the DAOs as its screens call them. */
@RunWith(RobolectricTestRunner.class)
public class LocalStoreTest {
    private Application app;
    private DbManager.DaoConfig capi;

    @Before
    public void signIn() {
        app = RuntimeEnvironment.getApplication();
        // xUtils keeps the first Application it is given; each test has its own
        ReflectionHelpers.setStaticField(x.Ext.class, "app", null);
        x.Ext.init(app); // as SurveyApplication.onCreate
        AppPrefs.setUserGuid(app, "u-1");
        AppPrefs.setProjectId(app, 7);
        capi = DbConfigs.capiConfig();
    }

    @After
    public void closeDbs() throws Exception {
        x.getDb(capi).close();
        x.getDb(DbConfigs.logConfig()).close();
    }

    @Test
    public void sampleIsFoundBySidWithItsExtension() {
        Data sample = new Data();
        sample.setSid("S001");
        sample.setProjectId(7);
        sample.setUserGuid("u-1");
        sample.setAddress("12 Elm Road");
        DataExtension ext = new DataExtension();
        ext.setSid("S001");
        ext.setProjectId(7);
        ext.setUserGuid("u-1");
        ext.setEmType(EmDataExt.Parameter.value);
        ext.setKey("Age");
        ext.setValue("41");
        // SampleInfoFragment stores a downloaded list; SampleDetailInfoActivity reads it back
        new SampleDataDao(capi, app).saveAll(Collections.singletonList(sample));
        new DataExtensionDao(capi, app).saveAll(Collections.singletonList(ext));

        assertEquals("12 Elm Road", new SampleDataDao(capi, app).findBySid("S001").getAddress());
        assertEquals("41", new DataExtensionDao(capi, app)
                .findFirstByType(EmDataExt.Parameter.value, "S001").getValue());
    }

    @Test
    public void userIsReplacedByGuidAndKeepsItsRole() {
        UserBase user = new UserBase();
        user.setUserGuid("u-1");
        user.setUserEmail("ann@example.org");
        user.setUserName("Ann");
        UserBaseDao users = new UserBaseDao(capi, app);
        users.saveOrUpdateUser(user);
        UserBase renamed = new UserBase();
        renamed.setUserGuid("u-1");
        renamed.setUserEmail("ann@example.org");
        renamed.setUserName("Ann Lee");
        users.replaceByGuid(renamed, "u-1");
        UserRole role = new UserRole();
        role.setUserGuid("u-1");
        role.setProjectId(7);
        role.setRoleID(EmRoleType.Drawer.value);
        UserExtensionDao extensions = new UserExtensionDao(capi, app);
        extensions.deleteUserRoles("u-1", 7);
        extensions.saveAll(Collections.singletonList(role));

        assertEquals("Ann Lee", users.findByEmailOrTel("ann@example.org").getUserName());
        List<UserRole> roles = extensions.findUserRoles("u-1", 7);
        assertEquals(1, roles.size());
        assertEquals(EmRoleType.Drawer.value, roles.get(0).getRoleID());
    }

    @Test
    public void projectIsFoundWithItsConfig() {
        ProjectMessage project = new ProjectMessage();
        project.setProjectId(7);
        project.setUserGuid("u-1");
        project.setProjectName("Household survey");
        ProjectConfig config = new ProjectConfig();
        config.setProjectId(7);
        config.setName("GpsCheck");
        config.setValue("1");
        ProjectDao projects = new ProjectDao(capi, app);
        projects.deleteMessages(7);
        projects.saveOrUpdateMessage(project);
        projects.deleteConfigs(7);
        projects.saveItems(Collections.singletonList(config));

        assertEquals("Household survey", projects.findMessage(7).getProjectName());
        List<ProjectConfig> configs = projects.listConfigs(7);
        assertEquals("1", configs.get(0).getValue());
    }

    @Test
    public void errorLogGoesToLogDb() {
        new ErrorLogDao(app).saveLog(EmLogType.ParseData.value, "bad answer", "");

        List<ErrorLog> logs = new ErrorLogDao(app).findLogsByTypeAndPage(1, -1, 0);
        assertEquals("bad answer", logs.get(0).getLogMsg());
        assertEquals("u-1", logs.get(0).getUserGuid());
        assertEquals(1, new ErrorLogDao(app).countPendingUpload());
        assertTrue(app.getDatabasePath("log.db").exists());
    }

    @Test
    public void recentTracksLeaveOutOlderDays() {
        WalkTrackDao tracks = new WalkTrackDao(capi, app);
        tracks.saveTrack(track("u-1", "2024-03-01 09:00:00"));
        tracks.saveTrack(track("u-2", "2024-03-04 09:00:00"));
        long day = 24L * 3600 * 1000;

        assertEquals(0, tracks.findRecentTracks(day).size());
        assertEquals(1, tracks.findRecentTracks(4 * day).size());
    }

    private static WalkTrack track(String userGuid, String time) {
        WalkTrack t = new WalkTrack();
        t.setUserGuid(userGuid);
        t.setGpsTime(time);
        return t;
    }
}
