/*
 * Stand-in for the Baidu Map SDK class com.baidu.mapapi.search.route.RoutePlanSearch (SDK not
 * served). There is no road network here: every plan is one straight step from start to end,
 * its length the great-circle distance and its duration that length at a steady speed for the
 * mode (walking 1.2 m/s, cycling 4 m/s, transit 6 m/s, driving 10 m/s). A start or end without
 * a location gives RESULT_NOT_FOUND. Results reach the listener on the main Looper.
 */
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class RoutePlanSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener listener;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public boolean walkingSearch(WalkingRoutePlanOption option) {
        WalkingRouteResult result = new WalkingRouteResult();
        WalkingRouteLine line = plan(result, option.from, option.to, 1.2, new WalkingRouteLine(), new WalkingRouteLine.WalkingStep());
        if (line != null) result.routeLines.add(line);
        return deliver(l -> l.onGetWalkingRouteResult(result));
    }

    public boolean bikingSearch(BikingRoutePlanOption option) {
        BikingRouteResult result = new BikingRouteResult();
        BikingRouteLine line = plan(result, option.from, option.to, 4, new BikingRouteLine(), new BikingRouteLine.BikingStep());
        if (line != null) result.routeLines.add(line);
        return deliver(l -> l.onGetBikingRouteResult(result));
    }

    public boolean transitSearch(TransitRoutePlanOption option) {
        TransitRouteResult result = new TransitRouteResult();
        TransitRouteLine line = plan(result, option.from, option.to, 6, new TransitRouteLine(), new TransitRouteLine.TransitStep());
        if (line != null) result.routeLines.add(line);
        return deliver(l -> l.onGetTransitRouteResult(result));
    }

    public boolean drivingSearch(DrivingRoutePlanOption option) {
        DrivingRouteResult result = new DrivingRouteResult();
        DrivingRouteLine line = plan(result, option.from, option.to, 10, new DrivingRouteLine(), new DrivingRouteLine.DrivingStep());
        if (line != null) result.routeLines.add(line);
        return deliver(l -> l.onGetDrivingRouteResult(result));
    }

    public void destroy() {
        listener = null;
    }

    private <L extends RouteLine<S>, S extends RouteStep> L plan(SearchResult result, PlanNode from, PlanNode to,
                                                                 double speed, L line, S step) {
        LatLng start = from == null ? null : from.getLocation();
        LatLng end = to == null ? null : to.getLocation();
        if (start == null || end == null) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
            return null;
        }
        int distance = (int) Math.round(DistanceUtil.getDistance(start, end));
        int duration = (int) Math.round(distance / speed);
        step.setEntrance(RouteNode.location(start));
        step.setWayPoints(Arrays.asList(start, end));
        step.setDistance(distance);
        step.setDuration(duration);
        step.setInstructions("");
        line.setSteps(Collections.singletonList(step));
        line.setDistance(distance);
        line.setDuration(duration);
        return line;
    }

    private boolean deliver(java.util.function.Consumer<OnGetRoutePlanResultListener> call) {
        final OnGetRoutePlanResultListener l = listener;
        if (l == null) return false;
        handler.post(() -> call.accept(l));
        return true;
    }
}
