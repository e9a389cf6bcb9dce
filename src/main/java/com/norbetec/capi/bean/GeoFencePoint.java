/*
 * Stores one vertex of a geofence in the GeoFencePoint table: latitude and longitude as doubles,
 * the fenceId and projectId it belongs to, and a sortId. It is a plain table row with getters and
 * setters, does not extend BaseUploadBean and has no upload annotation.
 */
package com.norbetec.capi.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * @Description 围栏点
 */
@Table(name = "GeoFencePoint")
public class GeoFencePoint {
    @Column(name = "fenceId")
    private int fenceId;
    @Column(name = "lat")
    private double lat;
    @Column(name = "lng")
    private double lng;
    @Column(name = "Id", isId = true)
    private int Id;
    @Column(name = "projectId")
    private int projectId;
    /**
     * sortId is kept as a plain int, and this class itself never orders points by it.
     */
    @Column(name = "sortId")
    private int sortId;

    public int getFenceId() {
        return fenceId;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public int getProjectId() {
        return projectId;
    }

    public int getSortId() {
        return sortId;
    }

    public void setFenceId(int fenceId) {
        this.fenceId = fenceId;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setProjectId(int projectId) {
        this.projectId = projectId;
    }

    public void setSortId(int sortId) {
        this.sortId = sortId;
    }
}
