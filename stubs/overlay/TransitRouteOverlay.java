/*
 * Stand-in for the route overlay the app imports as overlay.TransitRouteOverlay (from the Baidu Map
 * SDK samples, not in the tree): draws the route line as one polyline.
 */
package overlay;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.search.route.TransitRouteLine;

import java.util.List;

public class TransitRouteOverlay extends OverlayManager {
    private TransitRouteLine routeLine;

    public TransitRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(TransitRouteLine routeLine) {
        this.routeLine = routeLine;
    }

    @Override
    public List<OverlayOptions> getOverlayOptions() {
        return routeOptions(routeLine, 0xFF1AAE5C);
    }
}
