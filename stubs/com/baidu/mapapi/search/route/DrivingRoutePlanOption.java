/*
 * Stand-in for the Baidu Map SDK class com.baidu.mapapi.search.route.DrivingRoutePlanOption (SDK not
 * served).
 */
package com.baidu.mapapi.search.route;

public class DrivingRoutePlanOption {
    PlanNode from;
    PlanNode to;

    public DrivingRoutePlanOption from(PlanNode from) {
        this.from = from;
        return this;
    }

    public DrivingRoutePlanOption to(PlanNode to) {
        this.to = to;
        return this;
    }
}
