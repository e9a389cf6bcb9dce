package com.norbetec.capi.draw.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.norbetec.capi.AppStart;
import com.norbetec.capi.R;
import com.norbetec.capi.draw.DrawTestSupport;
import com.norbetec.capi.draw.been.BaiduLatLng;
import com.norbetec.capi.draw.been.CommunityInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import app.dao2.BuildingsInfoDao;
import app.dao2.CommunityDivisionCoordinatesDao;
import app.dao2.CommunityDivisionDao;
import app.dao2.CommunityInfoDao;
import app.dao2.LatLngDao;
import app.util.DbConfigs;
import server.StubServer;

/** Drawing on the community map: the boundary, buildings, divisions and the route there. */
@RunWith(RobolectricTestRunner.class)
public class MapDrawActivityTest {
    private Application app;
    private StubServer server;
    private CommunityInfo community;

    @Before
    public void drawerWithCommunity() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = DrawTestSupport.signedInDrawer();
        community = DrawTestSupport.storedCommunity(DrawTestSupport.JINGSHAN, "景山社区", 600);
        community.setDrawType(1);
        new CommunityInfoDao(DbConfigs.capiConfig(), app).saveOrUpdate(community);
    }

    @After
    public void close() throws Exception {
        DrawTestSupport.close(server);
    }

    /** As the community list's draw button opens it. */
    private MapDrawActivity map() {
        MapDrawActivity screen = Robolectric.buildActivity(MapDrawActivity.class,
                new Intent(app, MapDrawActivity.class).putExtra("communityId", community.getCommunityId())).setup().get();
        DrawTestSupport.idle();
        return screen;
    }

    private static BaiduMap baiduMap(MapDrawActivity screen) {
        ViewGroup container = screen.findViewById(R.id.lv_map);
        return ((TextureMapView) container.getChildAt(0)).getMap();
    }

    /** A tap on the map at the given point. */
    private static void tap(MapDrawActivity screen, double lat, double lng) throws Exception {
        Field listener = BaiduMap.class.getDeclaredField("mapClickListener");
        listener.setAccessible(true);
        ((BaiduMap.OnMapClickListener) listener.get(baiduMap(screen))).onMapClick(new LatLng(lat, lng));
    }

    private void storedBoundary() {
        List<BaiduLatLng> points = new ArrayList<>();
        double[][] corners = {{39.927, 116.395}, {39.927, 116.399}, {39.924, 116.399}, {39.924, 116.395}, {39.927, 116.395}};
        for (int i = 0; i < corners.length; i++) {
            BaiduLatLng point = new BaiduLatLng();
            point.setNo(i);
            point.setLatitude(corners[i][0]);
            point.setLongitude(corners[i][1]);
            point.setCommunityId(community.getCommunityId());
            point.setProjectId(102);
            point.setUserGuid(DrawTestSupport.LISI);
            points.add(point);
        }
        new LatLngDao(DbConfigs.capiConfig(), app).saveAll(points);
    }

    @Test
    public void boundaryDrawnAsPolygonIsStored() throws Exception {
        MapDrawActivity screen = map();
        AppStart.tap(screen.findViewById(R.id.ll_reDraw));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        DrawTestSupport.idle();
        tap(screen, 39.927, 116.395);
        tap(screen, 39.927, 116.399);
        tap(screen, 39.924, 116.399);
        tap(screen, 39.924, 116.395);
        AppStart.tap(screen.findViewById(R.id.over));
        List points = new LatLngDao(DbConfigs.capiConfig(), app).findByCommunity(community.getCommunityId(), 102);
        assertEquals(5, points.size());
    }

    @Test
    public void threeBuildingsPlacedInsideTheBoundaryAreStored() throws Exception {
        storedBoundary();
        MapDrawActivity screen = map();
        AppStart.tap(screen.findViewById(R.id.addBuild));
        tap(screen, 39.9260, 116.3960);
        tap(screen, 39.9255, 116.3970);
        tap(screen, 39.9250, 116.3980);
        AppStart.tap(screen.findViewById(R.id.over));
        assertEquals(3, new BuildingsInfoDao(DbConfigs.capiConfig(), app).listByCommunityId(community.getCommunityId()).size());
    }

    @Test
    public void buildingsNeedABoundaryFirst() throws Exception {
        MapDrawActivity screen = map();
        AppStart.tap(screen.findViewById(R.id.addBuild));
        tap(screen, 39.9260, 116.3960);
        assertEquals("请先完成社区边界绘制", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(0, new BuildingsInfoDao(DbConfigs.capiConfig(), app).listByCommunityId(community.getCommunityId()).size());
    }

    @Test
    public void largeCommunityIsSplitIntoDivisions() throws Exception {
        community.setResidentNum(2500);
        new CommunityInfoDao(DbConfigs.capiConfig(), app).saveOrUpdate(community);
        storedBoundary();
        MapDrawActivity screen = map();
        AppStart.tap(screen.findViewById(R.id.cutArea));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        DrawTestSupport.idle();
        tap(screen, 39.9270, 116.3970);
        tap(screen, 39.9240, 116.3970);
        AppStart.tap(screen.findViewById(R.id.splitOver));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        DrawTestSupport.idle();
        tap(screen, 39.9255, 116.3960);
        tap(screen, 39.9255, 116.3980);
        AppStart.tap(screen.findViewById(R.id.linSplitOver));
        assertEquals(2, new CommunityDivisionCoordinatesDao(DbConfigs.capiConfig(), app)
                .listActiveByCommunityId(community.getCommunityId()).size());
        assertEquals(2, new CommunityDivisionDao(DbConfigs.capiConfig(), app).listByCommunityId(community.getCommunityId()).size());
    }

    @Test
    public void walkingRouteToTheCommunityIsShown() throws Exception {
        MapDrawActivity screen = map();
        AppStart.tap(screen.findViewById(R.id.navigation));
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        AppStart.tap(menu.getContentView().findViewById(R.id.walk));
        DrawTestSupport.waitFor(() -> shadowOf(app).getLatestPopupWindow() != menu);
        View steps = shadowOf(app).getLatestPopupWindow().getContentView();
        assertTrue(String.join(" ", AppStart.visibleTexts(steps)).contains("分钟"));
    }
}
