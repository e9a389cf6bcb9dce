package com.norbetec.capi.draw.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.norbetec.capi.AppStart;
import com.norbetec.capi.R;
import com.norbetec.capi.draw.DrawTestSupport;
import com.norbetec.capi.draw.adapter.DragAdapter;
import com.norbetec.capi.draw.been.BuildingsInfo;
import com.norbetec.capi.draw.been.CommunityInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.UUID;

import app.dao2.BuildingsDao;
import app.dao2.BuildingsInfoDao;
import app.util.DbConfigs;
import server.StubServer;

/** A building gets its units, floors and households; hand-drawn buildings; the detail overview. */
@RunWith(RobolectricTestRunner.class)
public class BuildingsTest {
    private Application app;
    private StubServer server;
    private CommunityInfo community;

    @Before
    public void drawerWithCommunity() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = DrawTestSupport.signedInDrawer();
        community = DrawTestSupport.storedCommunity(DrawTestSupport.JINGSHAN, "景山社区", 600);
    }

    @After
    public void close() throws Exception {
        DrawTestSupport.close(server);
    }

    /** A building as MapDrawActivity stores a tapped point: no number, no units yet. */
    private String placedBuilding() {
        BuildingsInfo placed = new BuildingsInfo();
        placed.setBulidingGuid(UUID.randomUUID().toString());
        placed.setCommunityId(community.getCommunityId());
        placed.setLatitude(39.9256);
        placed.setLongitude(116.3971);
        placed.setUserGuid(DrawTestSupport.LISI);
        placed.setProjectId(102);
        new BuildingsInfoDao(DbConfigs.capiConfig(), app).save(placed);
        return placed.getBulidingGuid();
    }

    private static void type(android.app.Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w720dp-h1280dp") // tall enough for the floors list to be laid out
    public void buildingGetsUnitsThenFloorsAndHouseholds() throws Exception {
        String guid = placedBuilding();
        ListBuildingUnitActivity units = Robolectric.buildActivity(ListBuildingUnitActivity.class,
                new Intent(app, ListBuildingUnitActivity.class).putExtra("info", guid)).setup().get();
        type(units, R.id.unitEdit, "2");
        type(units, R.id.buildingNum, "A1");
        type(units, R.id.buildingAddress, "景山前街3号楼");
        units.findViewById(R.id.sureBtn).performClick();
        List<BuildingsInfo> stored = new BuildingsInfoDao(DbConfigs.capiConfig(), app).listByBuildingGuidOrdered(guid);
        assertEquals(2, stored.size());
        assertEquals("A1", stored.get(0).getBuildingsNo());

        // the first unit's edit button opens its floors and households
        units.findViewById(R.id.editBtn).performClick();
        Intent next = shadowOf(units).getNextStartedActivity();
        ExcelBuildingsActivity floors = Robolectric.buildActivity(ExcelBuildingsActivity.class, next).setup().get();
        type(floors, R.id.editGroundNum, "3");
        type(floors, R.id.editFloorPeNum, "2");
        type(floors, R.id.editBuildingAddr, "1单元");
        AppStart.tap(floors.findViewById(R.id.save_Btn));
        String unit = stored.get(0).getUnitGuid();
        BuildingsDao households = new BuildingsDao(DbConfigs.capiConfig(), app);
        DrawTestSupport.waitFor(() -> households.findAllByUnit(unit).size() == 6);
        assertEquals("住户信息", ((android.widget.Button) floors.findViewById(R.id.save_Btn)).getText().toString());

        // on the floors tab the select button's first tap enters select mode
        DrawTestSupport.idle();
        AppStart.tap(floors.findViewById(R.id.tv_building));
        android.widget.Button choice = floors.findViewById(R.id.btn_choice);
        AppStart.tap(choice);
        assertEquals("取消", choice.getText().toString());
        assertTrue(((DragAdapter) floors.adapterMap.get(0)).isSelectMode());

        // a household of the top floor is picked and marked empty
        android.view.ViewGroup topFloor = ((ListView) floors.findViewById(R.id.lv_buildInfo)).getChildAt(0).findViewById(R.id.rv_floor);
        AppStart.tap(topFloor.getChildAt(0));
        AppStart.tap(floors.findViewById(R.id.btn_empty));
        assertEquals("编辑", choice.getText().toString());
        assertEquals(1, households.findAllByUnit(unit).stream().filter(h -> h.getIsEmpty() == 1).count());
    }

    @Test
    public void emptyBuildingNumberIsRefused() throws Exception {
        String guid = placedBuilding();
        BuildingsInfo unit = new BuildingsInfo();
        unit.setBulidingGuid(guid);
        unit.setUnitGuid(UUID.randomUUID().toString());
        unit.setCurrentUnit(1);
        unit.setCommunityId(community.getCommunityId());
        unit.setProjectId(102);
        unit.setUserGuid(DrawTestSupport.LISI);
        new BuildingsInfoDao(DbConfigs.capiConfig(), app).save(unit);
        ExcelBuildingsActivity floors = Robolectric.buildActivity(ExcelBuildingsActivity.class,
                new Intent(app, ExcelBuildingsActivity.class).putExtra("info", unit)).setup().get();
        type(floors, R.id.editBuildingNum, "");
        type(floors, R.id.editGroundNum, "3");
        type(floors, R.id.editFloorPeNum, "2");
        AppStart.tap(floors.findViewById(R.id.save_Btn));
        DrawTestSupport.idle();
        assertEquals("请填写编号", ShadowToast.getTextOfLatestToast());
        assertEquals(0, new BuildingsDao(DbConfigs.capiConfig(), app).findAllByUnit(unit.getUnitGuid()).size());
    }

    @Test
    public void handDrawnBuildingsAreNumberedAndDuplicatesRefused() throws Exception {
        DrawByHandActivity hand = Robolectric.buildActivity(DrawByHandActivity.class,
                new Intent(app, DrawByHandActivity.class).putExtra("info", community)).setup().get();
        type(hand, R.id.start_num, "1");
        type(hand, R.id.end_num, "3");
        hand.findViewById(R.id.sureBtn).performClick();
        assertEquals(3, ((ListView) hand.findViewById(R.id.listview)).getAdapter().getCount());

        AppStart.tap(hand.findViewById(R.id.btnEdite));
        type(hand, R.id.start_num, "3");
        type(hand, R.id.end_num, "4");
        hand.findViewById(R.id.sureBtn).performClick();
        List<BuildingsInfo> stored = new BuildingsInfoDao(DbConfigs.capiConfig(), app).listByCommunityId(community.getCommunityId());
        assertEquals(3, stored.size());
        assertTrue(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() != null);
    }

    @Test
    public void detailOverviewListsTheBuildingsOfACommunity() throws Exception {
        BuildingsInfo unit = new BuildingsInfo();
        unit.setBulidingGuid(placedBuilding());
        unit.setUnitGuid(UUID.randomUUID().toString());
        unit.setBuildingsNo("B7");
        unit.setCurrentUnit(1);
        unit.setCommunityId(community.getCommunityId());
        unit.setProjectId(102);
        unit.setUserGuid(DrawTestSupport.LISI);
        new BuildingsInfoDao(DbConfigs.capiConfig(), app).save(unit);
        DrawDetailCommunityActivity detail = Robolectric.buildActivity(DrawDetailCommunityActivity.class).setup().get();
        DrawTestSupport.idle();
        assertTrue(DrawTestSupport.textView(detail.getWindow().getDecorView(), "社区名称：北京市/景山社区") != null);
        AppStart.tap(detail.findViewById(R.id.detail_btn));
        ListBuildingsActivity buildings = Robolectric.buildActivity(ListBuildingsActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        ListView list = buildings.findViewById(R.id.listview);
        assertTrue(list.getAdapter().getCount() >= 1);
    }
}
