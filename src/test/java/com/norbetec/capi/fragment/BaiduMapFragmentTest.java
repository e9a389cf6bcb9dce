package com.norbetec.capi.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.baidu.mapapi.map.Circle;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polygon;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.norbetec.capi.AppStart;
import com.norbetec.capi.R;
import com.norbetec.capi.activity.GeoFenceActivity;
import com.norbetec.capi.activity.MainActivity2;
import com.norbetec.capi.bean.Data;
import com.norbetec.capi.bean.UserBase;
import com.norbetec.capi.bean.UserExtension;
import com.norbetec.capi.bean.WalkTrack;
import com.norbetec.capi.client.services.CAPIServices;
import com.norbetec.capi.client.services.LocationGoogleService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.xutils.x;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.dao.GeoFencePointDao;
import app.dao.SampleDataDao;
import app.dao.UserBaseDao;
import app.dao.UserExtensionDao;
import app.dao.WalkTrackDao;
import app.util.DbConfigs;
import prefs.AppPrefs;
import server.StubServer;

/** The interviewer hub's map tab (BaiduMapFragment), the walk-track service and the geofence map. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BaiduMapFragmentTest {
    static final String ME = "6f1d2c3a-0b5e-4c7d-9a21-1e2f3a4b5c01";
    private Application app;
    private StubServer server;

    @Before
    public void signedInToProject101() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // xUtils keeps the first test's database path for the whole run: start from empty tables
        x.getDb(DbConfigs.capiConfig()).dropDb();
        server = StubServer.start(0);
        server.pointApp(app);
        // what the log-in and entering project 101 leave behind
        AppPrefs.setUserGuid(app, ME);
        AppPrefs.setProjectId(app, 101);
        AppPrefs.setGroupId(app, 11);
        UserBase me = new UserBase();
        me.setUserGuid(ME);
        me.setUserName("张三");
        me.setProjectId(101);
        new UserBaseDao(DbConfigs.capiConfig(), app).saveOrUpdateUser(me);
        UserExtension group = new UserExtension();
        group.setProjectId(101);
        group.setUserGuid(ME);
        group.setGroupId(11);
        group.setGroupName("第一访问组");
        new UserExtensionDao(DbConfigs.capiConfig(), app).saveOrUpdateExtension(group);
        standAt(39.9042, 116.4074);
    }

    @After
    public void stop() throws Exception {
        AppStart.settle();
        server.stop();
        x.getDb(DbConfigs.capiConfig()).close();
    }

    @Test
    public void mapTabShowsSamplesAndMembers() throws Exception {
        new SampleDataDao(DbConfigs.capiConfig(), app).saveAll(Arrays.asList(
                sample("A0001", 39.9100, 116.4000), sample("A0002", 39.9200, 116.4100)));
        BaiduMapFragment map = openMapTab();

        AppStart.tap(map.binding.cbSamp);
        List<String> at = new ArrayList<>();
        for (Marker m : markers(map)) at.add(m.getPosition().latitude + "," + m.getPosition().longitude);
        assertEquals(2, at.size());
        assertTrue(at.containsAll(Arrays.asList("39.91,116.4", "39.92,116.41")));

        // the members come from the server (wangwu, group 11, at 39.9060, 116.4090)
        AppStart.tap(map.binding.cbGroup);
        waitFor(() -> markers(map).stream().anyMatch(m -> "Member".equals(m.getExtraInfo().getString("type"))
                && m.getPosition().latitude == 39.9060 && m.getPosition().longitude == 116.4090));
    }

    @Test
    public void walkTrackServiceWritesPointsThatTheMapDraws() throws Exception {
        MainActivity2 hub = Robolectric.buildActivity(MainActivity2.class).setup().get();
        idleFor(1);
        // the hub starts the walk-track service once its first fix is handled
        Intent started = shadowOf(app).getNextStartedService();
        while (started != null && !CAPIServices.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(app).getNextStartedService();
        }
        Robolectric.buildService(CAPIServices.class, started).create().startCommand(0, 1);
        idleFor(1);
        standAt(39.9050, 116.4080);
        idleFor(30);
        standAt(39.9060, 116.4090);
        idleFor(30);

        List<WalkTrack> tracks = new WalkTrackDao(DbConfigs.capiConfig(), app).findNotUploaded();
        assertEquals(3, tracks.size());
        assertEquals(39.9060, tracks.get(2).getLatitude(), 1e-9);

        hub.findViewById(R.id.ll_map).performClick();
        idleFor(1);
        closeGuide(hub);
        BaiduMapFragment map = (BaiduMapFragment) hub.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof BaiduMapFragment).findFirst().get();
        AppStart.tap(map.binding.cbPath);
        Polyline track = (Polyline) overlays(map).get(0);
        assertEquals(3, track.getPoints().size());
        assertEquals(116.4090, track.getPoints().get(2).longitude, 1e-9);
    }

    @Test
    public void walkTrackServiceSkipsInaccurateFixes() throws Exception {
        // a fix known only to 200 m
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("stub_location_radius", "200").commit();
        Robolectric.buildService(CAPIServices.class).create().startCommand(0, 1);
        idleFor(1);
        assertEquals(0, new WalkTrackDao(DbConfigs.capiConfig(), app).findNotUploaded().size());
    }

    @Test
    public void geofenceDownloadedAtLogInDrawsOnTheGeofenceMap() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("stub_location_city_code", "131").commit();
        Robolectric.buildActivity(MainActivity2.class).setup();
        waitFor(() -> new GeoFencePointDao(DbConfigs.capiConfig()).findFencesByProjectAndCity(101, "131").size() == 2);

        GeoFenceActivity fences = Robolectric.buildActivity(GeoFenceActivity.class).setup().get();
        List<Overlay> drawn = overlays(((TextureMapView) ((android.view.ViewGroup) fences.findViewById(R.id.lv_map)).getChildAt(0)));
        assertEquals(1, drawn.stream().filter(o -> o instanceof Circle).count());
        assertEquals(3, ((Polygon) drawn.stream().filter(o -> o instanceof Polygon).findFirst().get()).getPoints().size());
        assertEquals(2, ((ListView) fences.findViewById(R.id.lv_fence)).getAdapter().getCount());
    }

    /** Opens the map tab's search, with the place index of the stand-in map search knowing the sample's address. */
    private BaiduMapFragment searchWhereTheSampleIsKnown() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("stub_location_city", "北京市")
                .putString("stub_places", "东华门社区 3号楼|39.9142|116.4034|东城区").commit();
        BaiduMapFragment map = openMapTab();
        AppStart.tap(map.binding.btnMapNavigation);
        return map;
    }

    @Test
    public void sampleSearchFindsASampleByNameAndNothingForAnUnknownOne() throws Exception {
        BaiduMapFragment map = searchWhereTheSampleIsKnown();
        ListView results = map.binding.lvQuery;

        map.binding.etEnd.setText("不存在的地方");
        idleFor(1);
        assertEquals(0, results.getAdapter().getCount());

        map.binding.etEnd.setText("东华门社区");
        idleFor(1);
        assertEquals(1, results.getAdapter().getCount());

        // the back arrow closes the search and shows the map again
        AppStart.tap(map.binding.queryBack);
        assertTrue(map.isQueryPanelHidden());
        assertEquals(View.VISIBLE, map.binding.relMap.getVisibility());
    }

    @Test
    public void aFoundPlaceGetsAWalkingRouteThatTheDriveButtonPlansAgainByCar() throws Exception {
        BaiduMapFragment map = searchWhereTheSampleIsKnown();
        map.binding.etEnd.setText("东华门社区");
        idleFor(1);
        ListView results = map.binding.lvQuery;
        results.performItemClick(results.getAdapter().getView(0, null, results), 0, 0);
        idleFor(1);
        assertTrue(map.binding.rbMapWalk.isChecked());
        String walking = routeDistanceAndTime(map);

        AppStart.tap(map.binding.rbMapDrive);
        idleFor(1);
        String driving = routeDistanceAndTime(map);
        assertNotEquals(walking, driving);
    }

    @Test
    public void goHomePlansAWalkingRouteToTheSavedHome() throws Exception {
        AppPrefs.openPrefs(app, "address").edit().putString("addressInfo", "东华门社区 3号楼")
                .putFloat("latitude", 39.9142f).putFloat("longitude", 116.4034f).commit();
        BaiduMapFragment map = openMapTab();
        AppStart.tap(map.binding.btnMapNavigation);
        AppStart.tap(map.binding.linGohome);
        idleFor(1);
        assertTrue(map.isQueryPanelHidden());
        assertTrue(map.binding.rbMapWalk.isChecked());
        assertFalse(map.isRoutePopupHidden());
        // Back closes the route and leaves the hub open
        map.requireActivity().onBackPressed();
        assertTrue(map.isRoutePopupHidden());
        assertFalse(map.requireActivity().isFinishing());
    }

    @Test
    public void myLocationBringsTheMapBackToWhereIStand() throws Exception {
        BaiduMapFragment map = openMapTab();
        map.mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(31.2304, 121.4737)));
        AppStart.tap(map.binding.btnMyLocation);
        assertEquals(39.9042, map.mBaiduMap.getMapStatus().target.latitude, 1e-9);
        assertEquals(116.4074, map.mBaiduMap.getMapStatus().target.longitude, 1e-9);
    }

    @Test
    public void withTheGoogleMapTheMapTabOpensAndTrackingFindsNoPlayServices() throws Exception {
        AppPrefs.setTransMap(app, 1);
        MainActivity2 hub = Robolectric.buildActivity(MainActivity2.class).setup().get();
        hub.findViewById(R.id.ll_map).performClick();
        idleFor(1);
        assertTrue(hub.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof GoogleMapFragment && f.isVisible()));
        closeGuide(hub);
        AppStart.tap(hub.findViewById(R.id.btn_map_navigation));
        assertEquals(View.VISIBLE, hub.findViewById(R.id.rea_query_map).getVisibility());
        AppStart.tap(hub.findViewById(R.id.query_back));
        assertEquals(View.GONE, hub.findViewById(R.id.rea_query_map).getVisibility());

        Intent started = shadowOf(app).getNextStartedService();
        while (!LocationGoogleService.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(app).getNextStartedService();
        }
        // the service connects; with no Play services here that fails, as the code expects
        Robolectric.buildService(LocationGoogleService.class, started).create().startCommand(0, 1);
        idleFor(1);
    }

    private BaiduMapFragment openMapTab() throws Exception {
        MainActivity2 hub = Robolectric.buildActivity(MainActivity2.class).setup().get();
        hub.findViewById(R.id.ll_map).performClick();
        idleFor(1);
        closeGuide(hub);
        return (BaiduMapFragment) hub.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof BaiduMapFragment).findFirst().get();
    }

    /** The first-run guide lies over the screen: step through its tips. */
    private static void closeGuide(MainActivity2 hub) {
        while (hub.findViewById(R.id.guideView).getVisibility() == View.VISIBLE) hub.findViewById(R.id.guideView).performClick();
    }

    /** The route's distance and time, as its details show them (opened from the route popup and closed again). */
    private String routeDistanceAndTime(BaiduMapFragment map) {
        PopupWindow route = shadowOf(app).getLatestPopupWindow();
        assertTrue(route.isShowing());
        AppStart.tap(route.getContentView().findViewById(R.id.pop_baidu_line_details_ll));
        String shown = map.binding.includeLayout.titleView.getText().toString();
        AppStart.tap(map.binding.includeLayout.detailsBackBtn);
        assertTrue(map.isDetailHidden());
        return shown;
    }

    private Data sample(String sid, double lat, double lng) {
        Data d = new Data();
        d.setSid(sid);
        d.setProjectId(101);
        d.setUserGuid(ME);
        d.setAddress("东华门社区 " + sid);
        d.setLat(lat);
        d.setLng(lng);
        return d;
    }

    private void standAt(double lat, double lng) {
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("stub_location_lat", String.valueOf(lat)).putString("stub_location_lng", String.valueOf(lng)).commit();
    }

    private static List<Overlay> overlays(BaiduMapFragment map) {
        return map.mBaiduMap.getOverlays();
    }

    private static List<Overlay> overlays(TextureMapView view) {
        return view.getMap().getOverlays();
    }

    private static List<Marker> markers(BaiduMapFragment map) {
        List<Marker> markers = new ArrayList<>();
        for (Overlay o : overlays(map)) {
            if (o instanceof Marker) markers.add((Marker) o);
        }
        return markers;
    }

    private static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.getAsBoolean());
    }
}
