/*
 * Stand-in for the route overlay the app imports as route.TransitRouteOverlay (the same Baidu Map
 * SDK sample helper as overlay.TransitRouteOverlay, not in the tree).
 */
package route;

import com.baidu.mapapi.map.BaiduMap;

public class TransitRouteOverlay extends overlay.TransitRouteOverlay {
    public TransitRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }
}
