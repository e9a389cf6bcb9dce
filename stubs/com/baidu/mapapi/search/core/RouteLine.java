/*
 * Stand-in for the Baidu Map SDK class com.baidu.mapapi.search.core.RouteLine (SDK not served): a
 * planned route as a list of steps.
 */
package com.baidu.mapapi.search.core;

import java.util.List;

public class RouteLine<T extends RouteStep> {
    private List<T> steps;
    private int distance;
    private int duration;

    public List<T> getAllStep() { return steps; }
    public void setSteps(List<T> steps) { this.steps = steps; }
    public int getDistance() { return distance; }
    public void setDistance(int distance) { this.distance = distance; }
    public int getDuration() { return duration; }
    public void setDuration(int duration) { this.duration = duration; }
}
