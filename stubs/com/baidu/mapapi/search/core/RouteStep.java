/*
 * Stand-in for the Baidu Map SDK class com.baidu.mapapi.search.core.RouteStep (SDK not served):
 * one leg of a route, with its way points, entrance, exit and instructions.
 */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class RouteStep {
    private List<LatLng> wayPoints;
    private int distance;
    private int duration;
    private RouteNode entrance;
    private String instructions;

    public List<LatLng> getWayPoints() { return wayPoints; }
    public void setWayPoints(List<LatLng> wayPoints) { this.wayPoints = wayPoints; }
    public int getDistance() { return distance; }
    public void setDistance(int distance) { this.distance = distance; }
    public int getDuration() { return duration; }
    public void setDuration(int duration) { this.duration = duration; }
    public RouteNode getEntrance() { return entrance; }
    public void setEntrance(RouteNode entrance) { this.entrance = entrance; }
    public String getInstructions() { return instructions; }
    public void setInstructions(String instructions) { this.instructions = instructions; }
}
