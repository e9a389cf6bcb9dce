package com.norbetec.capi.draw.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.TextureMapView;
import com.norbetec.capi.AppStart;
import com.norbetec.capi.R;
import com.norbetec.capi.activity.TakePhotoActivity;
import com.norbetec.capi.draw.DrawTestSupport;
import com.norbetec.capi.draw.been.CommunityInfo;
import com.norbetec.capi.draw.been.DrawTrackInfo;
import com.norbetec.capi.draw.been.FamilyInfo;
import com.norbetec.capi.draw.been.enumm.EmDrawAttachType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.Collections;
import java.util.HashMap;

import app.dao2.DrawTrackDb;
import app.dao2.FamilyInfoDao;
import app.survey.util.IntentMapHolder;
import app.util.DbConfigs;
import server.StubServer;

/** Household check list and map, typed photos, track samples and the leader's web pages. */
@RunWith(RobolectricTestRunner.class)
public class CheckPhotoAndLeaderTest {
    private static final String BEIXINQIAO = "110101001003";
    private Application app;
    private StubServer server;
    private CommunityInfo community;

    @Before
    public void drawer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = DrawTestSupport.signedInDrawer();
        community = DrawTestSupport.storedCommunity(BEIXINQIAO, "北新桥社区", 800);
    }

    @After
    public void close() throws Exception {
        DrawTestSupport.close(server);
    }

    private ExcelCheckSampleActivity checkList() throws Exception {
        ExcelCheckSampleActivity list = Robolectric.buildActivity(ExcelCheckSampleActivity.class,
                new Intent(app, ExcelCheckSampleActivity.class).putExtra("CommunityId", BEIXINQIAO)).setup().get();
        FamilyInfoDao families = new FamilyInfoDao(DbConfigs.capiConfig(), app);
        DrawTestSupport.waitFor(() -> families.findByCommunity(BEIXINQIAO).size() == 2);
        return list;
    }

    /** The household behind door 302, as stored. */
    private FamilyInfo household302() {
        return (FamilyInfo) new FamilyInfoDao(DbConfigs.capiConfig(), app).findByCommunity(BEIXINQIAO).stream()
                .filter(f -> "302".equals(((FamilyInfo) f).getDoorNo())).findFirst().get();
    }

    @Test
    public void checkListDownloadsTheHouseholdsToCheck() throws Exception {
        ExcelCheckSampleActivity list = checkList();
        ListView rows = list.findViewById(R.id.listview);
        DrawTestSupport.waitFor(() -> rows.getCount() == 2);
        // the list sorts a floor's households from the highest number down
        assertEquals("302", ((FamilyInfo) rows.getAdapter().getItem(0)).getDoorNo());
        assertEquals("301", ((FamilyInfo) rows.getAdapter().getItem(1)).getDoorNo());
        // the list has height: its rows are laid out on the screen
        DrawTestSupport.waitFor(() -> DrawTestSupport.textView(rows, "302") != null);
    }

    @Test
    public void aHouseholdEditedToATrackSampleIsStoredSo() throws Exception {
        ExcelCheckSampleActivity list = checkList();
        ListView rows = list.findViewById(R.id.listview);
        DrawTestSupport.waitFor(() -> rows.getCount() == 2);
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        android.app.Dialog edit = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // the household is stored as a home (住户); the user picks 追踪样本 instead
        edit.findViewById(R.id.Rb_track).performClick();
        ((androidx.appcompat.app.AlertDialog) edit).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        FamilyInfo stored = household302();
        assertEquals(3, stored.getIsEmpty());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aHouseholdsPhotoAndRemarkStartFromItsRowAndAWrappedRemarkLinesUp() throws Exception {
        ExcelCheckSampleActivity list = checkList();
        ListView rows = list.findViewById(R.id.listview);
        DrawTestSupport.waitFor(() -> rows.getCount() == 2);
        AppStart.layOut(list.getWindow().getDecorView());
        View row = rows.getChildAt(0);
        AppStart.tap(row.findViewById(R.id.frame_takePhoto));
        Intent photos = shadowOf(list).getNextStartedActivity();
        assertEquals(TakePhotoTypeActivity.class.getName(), photos.getComponent().getClassName());
        AppStart.tap(row.findViewById(R.id.reMark));
        android.app.AlertDialog remark = (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        ((android.widget.EditText) shadowOf(remark).getView()).setText("二楼东户无人");
        remark.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        DrawTestSupport.idle();
        FamilyInfo stored = household302();
        assertEquals(photos.getStringExtra("attachid"), stored.getHouseholdGuid());
        assertEquals("二楼东户无人", stored.getRemark());
        AppStart.layOut(list.getWindow().getDecorView());
        android.widget.TextView remarkCell = rows.getChildAt(0).findViewById(R.id.reMark);
        assertEquals(2, remarkCell.getLineCount());
        assertEquals(rows.getChildAt(0).findViewById(R.id.no).getTop(), remarkCell.getTop());
    }

    @Test
    public void checkMapShowsTheHouseholds() throws Exception {
        ExcelCheckSampleActivity list = checkList();
        list.findViewById(R.id.mapStyle).performClick();
        MapSampleCheckActivity map = Robolectric.buildActivity(MapSampleCheckActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        DrawTestSupport.idle();
        ViewGroup container = map.findViewById(R.id.lv_map);
        boolean marked = false;
        for (Overlay overlay : ((TextureMapView) container.getChildAt(0)).getMap().getOverlays()) {
            Bundle extra = overlay.getExtraInfo();
            marked |= overlay instanceof Marker && extra != null && BEIXINQIAO.equals(extra.getString("key"));
        }
        assertTrue(marked);
    }

    @Test
    public void typedPhotoOpensTheCameraForItsType() throws Exception {
        HashMap<String, Integer> types = new HashMap<>();
        types.put("社区图," + EmDrawAttachType.CameraCommunity.getValue(), 1);
        IntentMapHolder holder = new IntentMapHolder();
        holder.setMap(types);
        Bundle extras = new Bundle();
        extras.putSerializable("map", holder);
        Intent intent = new Intent(app, TakePhotoTypeActivity.class).putExtra("attachid", community.getAttachId()).putExtras(extras);
        TakePhotoTypeActivity photos = Robolectric.buildActivity(TakePhotoTypeActivity.class, intent).setup().get();
        assertNotNull(DrawTestSupport.textView(photos.getWindow().getDecorView(), "社区图,请拍摄1张"));
        DrawTestSupport.textView(photos.getWindow().getDecorView(), "拍照").performClick();
        Intent camera = shadowOf(photos).getNextStartedActivity();
        assertEquals(TakePhotoActivity.class.getName(), camera.getComponent().getClassName());
        assertEquals("draw_11", camera.getStringExtra("sid"));
        assertEquals(community.getAttachId(), camera.getStringExtra("dbguid"));
    }

    @Test
    public void trackSamplesOfTheCommunityAreListed() throws Exception {
        DrawTrackInfo track = new DrawTrackInfo();
        track.setCommunityId(BEIXINQIAO);
        track.setProjectId(102);
        track.setName("赵六");
        track.setAddress("北新桥三条5号");
        new DrawTrackDb(DbConfigs.capiConfig()).saveTrackInfos(Collections.singletonList(track));
        DrawTrackInfoActivity screen = Robolectric.buildActivity(DrawTrackInfoActivity.class,
                new Intent(app, DrawTrackInfoActivity.class).putExtra("communityId", BEIXINQIAO)).setup().get();
        assertNotNull(DrawTestSupport.textView(screen.getWindow().getDecorView(), "姓名:赵六"));
    }

    @Test
    public void leaderPagesLoadForTheProjectAndGroup() throws Exception {
        LeaderDrawControlActivity leader = Robolectric.buildActivity(LeaderDrawControlActivity.class).setup().get();
        DrawTestSupport.idle();
        WebView page = (WebView) ((ViewGroup) leader.findViewById(R.id.lin_dis)).getChildAt(0);
        assertEquals(server.url() + "/Draw/SampleDrawPad/NuclearDistributionByPad?ProjectId=102&GroupId=21&UserGuid="
                + DrawTestSupport.LISI, shadowOf(page).getLastLoadedUrl());
        AppStart.tap(leader.findViewById(R.id.ll_check));
        DrawTestSupport.idle();
        ViewGroup frame = leader.findViewById(R.id.frameLayout_leader);
        WebView check = (WebView) ((ViewGroup) frame.getChildAt(1).findViewById(R.id.lin_dis)).getChildAt(0);
        assertTrue(shadowOf(check).getLastLoadedUrl().contains("/Draw/SampleDrawPad/IndexByPad?"));
        AppStart.tap(leader.findViewById(R.id.ll_duty));
        DrawTestSupport.idle();
        assertEquals(View.VISIBLE, frame.getChildAt(0).getVisibility());
        assertEquals(View.GONE, frame.getChildAt(1).getVisibility());
    }
}
