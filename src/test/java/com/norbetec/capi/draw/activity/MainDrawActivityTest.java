package com.norbetec.capi.draw.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norbetec.capi.AppStart;
import com.norbetec.capi.R;
import com.norbetec.capi.client.services.uploadservice.ProductCmdService;
import com.norbetec.capi.client.services.uploadservice.UploadAllDataService;
import com.norbetec.capi.draw.DrawTestSupport;
import com.norbetec.capi.draw.been.BuildingsInfo;
import com.norbetec.capi.draw.been.CommunityInfo;
import com.norbetec.capi.draw.been.ProductCmd;
import com.norbetec.capi.draw.fragment.MyDrawCommunityInfoFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;
import java.util.UUID;

import app.dao2.BuildingsDao;
import app.dao2.BuildingsInfoDao;
import app.dao2.CommunityDivisionDao;
import app.dao2.CommunityInfoDao;
import app.dao2.LatLngDao;
import app.util.DbConfigs;
import server.StubServer;

/** The draw home as a drawing-role user reaches it after log-in: tabs, community list and its row actions, upload. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1200dp")
public class MainDrawActivityTest {
    private Application app;
    private StubServer server;

    @Before
    public void drawerSignedIn() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = DrawTestSupport.signedInDrawer();
    }

    @After
    public void close() throws Exception {
        DrawTestSupport.close(server);
    }

    /** As LoginActivity starts it for a user with the drawing role: no extras. */
    private MainDrawActivity home() {
        return Robolectric.buildActivity(MainDrawActivity.class, new Intent(app, MainDrawActivity.class)).setup().get();
    }

    private ListView communityList(MainDrawActivity home) throws Exception {
        // a first visit: the user pulls the empty list down to fetch the communities
        ((MyDrawCommunityInfoFragment) home.getSupportFragmentManager()
                .findFragmentByTag("MyDrawCommunityInfoFragment")).onRefresh();
        ListView list = home.findViewById(R.id.lv_drawInfo);
        DrawTestSupport.waitFor(() -> list.getAdapter() != null && list.getCount() >= 3 && list.getChildCount() >= 3);
        return list;
    }

    /** The row of the list showing the community, by its name. */
    private View row(ListView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.tv_name);
            if (title != null && title.getText().toString().endsWith("." + name)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name);
    }

    @Test
    public void homeHasThreeTabsTheUploadBadgeAndTheSystemCommands() throws Exception {
        BuildingsInfo pending = new BuildingsInfo();
        pending.setBulidingGuid(UUID.randomUUID().toString());
        pending.setUnitGuid(UUID.randomUUID().toString());
        pending.setCommunityId(DrawTestSupport.JINGSHAN);
        pending.setProjectId(102);
        pending.setUserGuid(DrawTestSupport.LISI);
        new BuildingsInfoDao(DbConfigs.capiConfig(), app).save(pending);
        MainDrawActivity home = home();
        TextView title = home.findViewById(R.id.title);
        TextView badge = home.findViewById(R.id.message_num);
        DrawTestSupport.waitFor(() -> "1".contentEquals(badge.getText()) && badge.getVisibility() == View.VISIBLE);

        home.findViewById(R.id.rl_upload).performClick();
        assertEquals("数据回传", title.getText().toString());
        home.findViewById(R.id.ll_setting).performClick();
        assertEquals("我的", title.getText().toString());
        home.findViewById(R.id.ll_map).performClick();
        assertEquals("我的社区", title.getText().toString());

        Intent started;
        while ((started = shadowOf(app).getNextStartedService()) != null
                && !ProductCmdService.class.getName().equals(started.getComponent().getClassName())) {
        }
        assertNotNull(started);
        List<ProductCmd> cmds = started.getParcelableArrayListExtra("cmds");
        assertEquals("上传日志", cmds.get(0).getContext());
    }

    @Test
    public void communityListShowsTheServersCommunities() throws Exception {
        ListView list = communityList(home());
        assertNotNull(row(list, "景山社区"));
        assertNotNull(row(list, "北新桥社区"));
        assertNotNull(row(list, "和平里村"));
    }

    @Test
    public void syncingOneCommunityFillsItsTables() throws Exception {
        ListView list = communityList(home());
        row(list, "景山社区").findViewById(R.id.tv_sync).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        DrawTestSupport.idle();
        BuildingsInfoDao buildings = new BuildingsInfoDao(DbConfigs.capiConfig(), app);
        DrawTestSupport.waitFor(() -> new BuildingsDao(DbConfigs.capiConfig(), app).findByCommunity(DrawTestSupport.JINGSHAN).size() == 2);
        assertEquals(1, buildings.listByCommunityId(DrawTestSupport.JINGSHAN).size());
        assertEquals(4, new LatLngDao(DbConfigs.capiConfig(), app).findByCommunity(DrawTestSupport.JINGSHAN, 102).size());
        assertEquals(2, new CommunityDivisionDao(DbConfigs.capiConfig(), app).listByCommunityId(DrawTestSupport.JINGSHAN).size());
        CommunityInfo synced = new CommunityInfoDao(DbConfigs.capiConfig(), app).findByCommunityAndProject(DrawTestSupport.JINGSHAN, 102);
        assertEquals(2400, synced.getResidentNum());
    }

    @Test
    public void pinningMovesTheCommunityToTheTop() throws Exception {
        ListView list = communityList(home());
        row(list, "和平里村").findViewById(R.id.tv_stick).performClick();
        DrawTestSupport.waitFor(() -> ((CommunityInfo) list.getAdapter().getItem(0)).getCommunityName().equals("和平里村"));
        assertTrue(new CommunityInfoDao(DbConfigs.capiConfig(), app).findByCommunityAndProject("110101001004", 102).getOrderBy() > 0);
    }

    @Test
    public void sampleChangeIsRequestedThenRevoked() throws Exception {
        ListView list = communityList(home());
        row(list, "景山社区").findViewById(R.id.tv_delete).performClick();
        android.app.AlertDialog reason = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) reason.findViewById(R.id.remark)).setText("社区拆迁");
        reason.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        DrawTestSupport.idle();
        CommunityInfoDao communities = new CommunityInfoDao(DbConfigs.capiConfig(), app);
        DrawTestSupport.waitFor(() -> communities.findByCommunityAndProject(DrawTestSupport.JINGSHAN, 102).getIsChange() == 1);
        List<JsonObject> changes = server.state.table("drawChanges");
        assertEquals("社区拆迁", changes.get(0).get("Reason").getAsString());

        row(list, "景山社区").findViewById(R.id.tv_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        DrawTestSupport.idle();
        DrawTestSupport.waitFor(() -> communities.findByCommunityAndProject(DrawTestSupport.JINGSHAN, 102).getIsChange() == 0);
        assertTrue(server.state.table("drawChanges").isEmpty());
    }

    @Test
    public void householdCheckOpensForACommunityStillToCheck() throws Exception {
        MainDrawActivity home = home();
        ListView list = communityList(home);
        row(list, "北新桥社区").findViewById(R.id.tv_check).performClick();
        Intent[] check = new Intent[1];
        DrawTestSupport.waitFor(() -> {
            for (Intent started; (started = shadowOf(home).getNextStartedActivity()) != null; ) {
                if (started.getComponent() != null
                        && ExcelCheckSampleActivity.class.getName().equals(started.getComponent().getClassName())) {
                    check[0] = started;
                }
            }
            return check[0] != null;
        });
        assertEquals("110101001003", check[0].getStringExtra("CommunityId"));
    }

    @Test
    public void uploadSendsTheDrawingAndTheServerHoldsIt() throws Exception {
        CommunityInfo community = DrawTestSupport.storedCommunity(DrawTestSupport.JINGSHAN, "景山社区", 600);
        BuildingsInfo building = new BuildingsInfo();
        building.setBulidingGuid(UUID.randomUUID().toString());
        building.setUnitGuid(UUID.randomUUID().toString());
        building.setBuildingsNo("A1");
        building.setCurrentUnit(1);
        building.setCommunityId(community.getCommunityId());
        building.setProjectId(102);
        building.setUserGuid(DrawTestSupport.LISI);
        new BuildingsInfoDao(DbConfigs.capiConfig(), app).save(building);
        org.robolectric.android.controller.ActivityController<MainDrawActivity> screen =
                Robolectric.buildActivity(MainDrawActivity.class, new Intent(app, MainDrawActivity.class)).setup();
        MainDrawActivity home = screen.get();
        home.findViewById(R.id.rl_upload).performClick();
        DrawTestSupport.idle();
        AppStart.tap(home.findViewById(R.id.startBtn));

        Intent upload;
        while ((upload = shadowOf(app).getNextStartedService()) != null
                && !UploadAllDataService.class.getName().equals(upload.getComponent().getClassName())) {
        }
        assertNotNull(upload);
        Robolectric.buildIntentService(UploadAllDataService.class, upload).create().handleIntent();
        assertEquals("A1", server.state.find("BuildingsInfo", "UnitGuid", building.getUnitGuid()).get("BuildingsNo").getAsString());
        assertEquals(600, server.state.find("CommunityInfo", "CommunityId", DrawTestSupport.JINGSHAN).get("ResidentNum").getAsInt());

        // back on the screen later, the counts are read again from the local tables
        screen.pause().resume();
        TextView uploaded = home.findViewById(R.id.uploadedBuildings);
        DrawTestSupport.waitFor(() -> "1".contentEquals(uploaded.getText())
                && home.findViewById(R.id.message_num).getVisibility() == View.GONE);
        assertEquals("0", ((TextView) home.findViewById(R.id.unUploadedBuildings)).getText().toString());
    }
}
