/*
 * Stand-in for the route overlay the app imports as overlay.WalkingRouteOverlay (from the Baidu Map
 * SDK samples, not in the tree): draws the route line as one polyline.
 */
package overlay;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.search.route.WalkingRouteLine;

import java.util.List;

public class WalkingRouteOverlay extends OverlayManager {
    private WalkingRouteLine routeLine;

    public WalkingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(WalkingRouteLine routeLine) {
        this.routeLine = routeLine;
    }

    @Override
    public List<OverlayOptions> getOverlayOptions() {
        return routeOptions(routeLine, 0xFF6DB74D);
    }
}
