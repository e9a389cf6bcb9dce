package com.norbetec.capi.draw;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norbetec.capi.AppStart;
import com.norbetec.capi.bean.UserRole;
import com.norbetec.capi.draw.been.CommunityInfo;

import org.robolectric.RuntimeEnvironment;
import org.xutils.x;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.dao.UserExtensionDao;
import app.dao2.CommunityInfoDao;
import app.util.DbConfigs;
import prefs.AppPrefs;
import server.StubServer;

/** What the drawing-client tests share: the signed-in drawer (lisi, project 102, group 21) and waiting. */
public final class DrawTestSupport {
    public static final String LISI = "6f1d2c3a-0b5e-4c7d-9a21-1e2f3a4b5c02";
    public static final String JINGSHAN = "110101001002";

    private DrawTestSupport() {
    }

    /** The stub server started and what LoginActivity leaves behind for the drawer. */
    public static StubServer signedInDrawer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // xUtils keeps the first application it is given; this test's one owns CAPI.db, as the
        // app's own SQLiteOpenHelper readers (the upload service) see it
        x.getDb(DbConfigs.capiConfig()).close();
        Field xApp = Class.forName("org.xutils.x$Ext").getDeclaredField("app");
        xApp.setAccessible(true);
        xApp.set(null, app);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.FOREGROUND_SERVICE_DATA_SYNC);
        StubServer server = StubServer.start(0);
        server.pointApp(app);
        AppPrefs.setUserGuid(app, LISI);
        AppPrefs.setProjectId(app, 102);
        AppPrefs.setGroupId(app, 21);
        AppPrefs.setLoginName(app, "lisi@example.com");
        // the roles the log-in sync stores for lisi in project 102: drawing leader and drawer
        List<UserRole> roles = new ArrayList<>();
        for (int id : new int[]{22, 23}) {
            UserRole role = new UserRole();
            role.setUserGuid(LISI);
            role.setProjectId(102);
            role.setRoleID(id);
            roles.add(role);
        }
        new UserExtensionDao(DbConfigs.capiConfig(), app).saveAll(roles);
        return server;
    }

    public static void close(StubServer server) throws Exception {
        AppStart.settle();
        server.stop();
        x.getDb(DbConfigs.capiConfig()).close();
    }

    /** A community of the drawer as the community list stores it. */
    public static CommunityInfo storedCommunity(String id, String name, int residents) {
        CommunityInfo community = new CommunityInfo();
        community.setCommunityId(id);
        community.setCommunityName(name);
        community.setProvinceName("北京市");
        community.setMunicipalityName("市辖区");
        community.setDistrictName("东城区");
        community.setProjectId(102);
        community.setUserGuid(LISI);
        community.setLatitude(39.9255);
        community.setLongitude(116.3970);
        community.setResidentNum(residents);
        community.setStep(1);
        community.setAttachId("a-" + id);
        new CommunityInfoDao(DbConfigs.capiConfig(), RuntimeEnvironment.getApplication()).saveOrUpdate(community);
        return community;
    }

    public static void idle() {
        com.norbetec.capi.activity.SampleFlow.idle();
    }

    /** Runs the main looper until the condition holds (replies come back on OkHttp's threads). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        com.norbetec.capi.activity.SampleFlow.waitFor(condition);
    }

    /** The first visible view under root showing exactly this text. */
    public static TextView textView(View root, String text) {
        return com.norbetec.capi.activity.SampleFlow.text(root, text);
    }
}
