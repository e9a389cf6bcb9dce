/*
 * Stand-in for the route overlay the app imports as route.WalkingRouteOverlay (the same Baidu Map
 * SDK sample helper as overlay.WalkingRouteOverlay, not in the tree).
 */
package route;

import com.baidu.mapapi.map.BaiduMap;

public class WalkingRouteOverlay extends overlay.WalkingRouteOverlay {
    public WalkingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }
}
