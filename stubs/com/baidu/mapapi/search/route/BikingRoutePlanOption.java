/*
 * Stand-in for the Baidu Map SDK class com.baidu.mapapi.search.route.BikingRoutePlanOption (SDK not
 * served).
 */
package com.baidu.mapapi.search.route;

public class BikingRoutePlanOption {
    PlanNode from;
    PlanNode to;

    public BikingRoutePlanOption from(PlanNode from) {
        this.from = from;
        return this;
    }

    public BikingRoutePlanOption to(PlanNode to) {
        this.to = to;
        return this;
    }
}
