/*
 * Stand-in for the route overlay the app imports as route.DrivingRouteOverlay (the same Baidu Map
 * SDK sample helper as overlay.DrivingRouteOverlay, not in the tree).
 */
package route;

import com.baidu.mapapi.map.BaiduMap;

public class DrivingRouteOverlay extends overlay.DrivingRouteOverlay {
    public DrivingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }
}
