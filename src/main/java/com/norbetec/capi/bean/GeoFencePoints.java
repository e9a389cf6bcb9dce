/*
 * Holds one fence's header in the GeoFencePoints table: fenceId, radius, a Level string, city
 * code, area name and projectId. The points list is carried alongside in memory and is not a
 * column, so saving or loading a row through xUtils leaves it out, and it has to be filled with
 * setPoints. GeoFencePoint rows carry matching fenceId and projectId fields.
 */
package com.norbetec.capi.bean;

import java.util.List;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * @Description 围栏点基本信息
 */
@Table(name = "GeoFencePoints")
public class GeoFencePoints {
    @Column(name = "fenceId")
    private int fenceId;
    @Column(name = "radius")
    private int radius;
    @Column(name = "Level")
    private String Level;
    @Column(name = "cityCode")
    private String cityCode;
    @Column(name = "areaName")
    private String areaName;
    @Column(name = "Id", isId = true)
    private int Id;
    /**
     * No Column annotation, so this list is not stored; getPoints returns null until setPoints is
     * called.
     */
    private List<GeoFencePoint> points;
    @Column(name = "projectId")
    private int projectId;

    public String getAreaName() {
        return areaName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public int getFenceId() {
        return fenceId;
    }

    public String getLevel() {
        return Level;
    }

    public List<GeoFencePoint> getPoints() {
        return points;
    }

    public int getProjectId() {
        return projectId;
    }

    public int getRadius() {
        return radius;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setFenceId(int fenceId) {
        this.fenceId = fenceId;
    }

    public void setLevel(String level) {
        Level = level;
    }

    public void setPoints(List<GeoFencePoint> points) {
        this.points = points;
    }

    public void setProjectId(int projectId) {
        this.projectId = projectId;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }
}
