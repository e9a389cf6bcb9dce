/*
 * Stand-in for the overlay helper the app imports as overlay.OverlayManager (from the Baidu Map
 * SDK samples, not in the tree): adds a group of overlays to a BaiduMap, removes them again and
 * zooms the map to them. Marker clicks are not taken.
 */
package overlay;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.ArrayList;
import java.util.List;

public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener {
    protected final BaiduMap baiduMap;
    private final List<Overlay> overlays = new ArrayList<>();

    public OverlayManager(BaiduMap baiduMap) {
        this.baiduMap = baiduMap;
    }

    public abstract List<OverlayOptions> getOverlayOptions();

    public final void addToMap() {
        if (baiduMap == null) return;
        removeFromMap();
        for (OverlayOptions options : getOverlayOptions()) {
            overlays.add(baiduMap.addOverlay(options));
        }
    }

    public final void removeFromMap() {
        for (Overlay overlay : overlays) {
            overlay.remove();
        }
        overlays.clear();
    }

    public void zoomToSpan() {
        if (baiduMap == null || overlays.isEmpty()) return;
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (Overlay overlay : overlays) {
            if (overlay instanceof Polyline) {
                for (LatLng point : ((Polyline) overlay).getPoints()) builder.include(point);
            }
        }
        LatLngBounds bounds = builder.build();
        if (bounds != null) baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds));
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }

    /** The route's way points joined into one polyline (none when it has fewer than 2 points). */
    static List<OverlayOptions> routeOptions(RouteLine<?> line, int color) {
        List<OverlayOptions> options = new ArrayList<>();
        List<LatLng> points = new ArrayList<>();
        if (line != null && line.getAllStep() != null) {
            for (RouteStep step : line.getAllStep()) {
                if (step.getWayPoints() == null) continue;
                for (LatLng point : step.getWayPoints()) {
                    LatLng last = points.isEmpty() ? null : points.get(points.size() - 1);
                    if (last == null || last.latitude != point.latitude || last.longitude != point.longitude) {
                        points.add(point);
                    }
                }
            }
        }
        if (points.size() >= 2) options.add(new PolylineOptions().points(points).width(10).color(color));
        return options;
    }
}
