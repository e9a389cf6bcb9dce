/*
 * Stand-in for the Baidu Map SDK class com.baidu.mapapi.map.BaiduMap (SDK not served). Nothing is
 * drawn: the map keeps its overlays, status (centre, zoom, overlook), map type, my-location
 * layer and listeners. Status changes apply at once; the status listener hears of them on the
 * main Looper, as after an animation. The map counts as loaded as soon as it exists, so the
 * loaded callback is posted when it is set.
 */
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);

        void onMapPoiClick(MapPoi mapPoi);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng latLng);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMarkerDragListener {
        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);

        void onMarkerDragStart(Marker marker);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnMyLocationClickListener {
        boolean onMyLocationClick();
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    final List<Overlay> overlays = new ArrayList<>();
    private final TextureMapView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final Projection projection = new Projection(this);
    private MapStatus status;
    private float minZoom = 4, maxZoom = 21;
    private int mapType = MAP_TYPE_NORMAL;
    private boolean myLocationEnabled;
    private MyLocationData myLocationData;
    private MyLocationConfiguration myLocationConfiguration;

    OnMapClickListener mapClickListener;
    OnMapLongClickListener mapLongClickListener;
    OnMarkerClickListener markerClickListener;
    OnMarkerDragListener markerDragListener;
    OnMapTouchListener mapTouchListener;
    OnMyLocationClickListener myLocationClickListener;
    private OnMapStatusChangeListener mapStatusChangeListener;

    BaiduMap(TextureMapView view, MapStatus start) {
        this.view = view;
        MapStatus initial = new MapStatus(new LatLng(39.9042, 116.4074), 12, 0, 0, null,
                true, true, true, true);
        status = start == null ? initial
                : MapStatusUpdateFactory.newMapStatus(start).applyTo(initial, 0, 0, minZoom, maxZoom);
    }

    int viewWidth() {
        return view.getWidth();
    }

    int viewHeight() {
        return view.getHeight();
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay();
        overlay.map = this;
        overlays.add(overlay);
        return overlay;
    }

    public void clear() {
        for (Overlay overlay : overlays) {
            overlay.removed = true;
        }
        overlays.clear();
    }

    /** Stand-in only: the overlays now on the map, oldest first. */
    public List<Overlay> getOverlays() {
        return Collections.unmodifiableList(new ArrayList<>(overlays));
    }

    public MapStatus getMapStatus() {
        if (status.targetScreen == null || status.targetScreen.x != viewWidth() / 2
                || status.targetScreen.y != viewHeight() / 2) {
            status = MapStatusUpdateFactory.newMapStatus(status).applyTo(status, viewWidth(), viewHeight(), minZoom, maxZoom);
        }
        return status;
    }

    public void setMapStatus(MapStatusUpdate update) {
        if (update == null) return;
        MapStatus old = getMapStatus();
        status = update.applyTo(old, viewWidth(), viewHeight(), minZoom, maxZoom);
        final MapStatus now = status;
        final OnMapStatusChangeListener listener = mapStatusChangeListener;
        if (listener != null) {
            handler.post(() -> {
                listener.onMapStatusChangeStart(old);
                listener.onMapStatusChange(now);
                listener.onMapStatusChangeFinish(now);
            });
        }
    }

    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public void setMaxAndMinZoomLevel(float max, float min) {
        if (min > max) return;
        maxZoom = max;
        minZoom = min;
        status = MapStatusUpdateFactory.newMapStatus(status).applyTo(status, viewWidth(), viewHeight(), minZoom, maxZoom);
    }

    public Projection getProjection() {
        return projection;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
    }

    public void setMyLocationConfiguration(MyLocationConfiguration configuration) {
        myLocationConfiguration = configuration;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        mapLongClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMarkerDragListener(OnMarkerDragListener listener) {
        markerDragListener = listener;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        mapTouchListener = listener;
    }

    public void setOnMyLocationClickListener(OnMyLocationClickListener listener) {
        myLocationClickListener = listener;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        mapStatusChangeListener = listener;
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        if (callback != null) handler.post(callback::onMapLoaded);
    }
}
