/*
 * Maps one tracking point of the SampleGpsLog table: a sample Sid, a latitude and longitude pair
 * and a Years value, each read and written through its own getter and setter.
 */
package com.norbetec.capi.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 跟踪
 */
@Table(name = "SampleGpsLog")
public class SampleGpsLog {

    @Column(name = "id", isId = true)
    private int id;

    /**
     * Stored as doubles, so a new instance reads 0.0, 0.0 until both setters run.
     */
    @Column(name = "Lat")
    private double Lat;//纬度

    @Column(name = "Lng")
    private double Lng;//经度

    @Column(name = "Sid")
    private String Sid;

    @Column(name = "Years")
    private int Years;

    public int getId() {
        return id;
    }

    public double getLat() {
        return Lat;
    }

    public double getLng() {
        return Lng;
    }

    public String getSid() {
        return Sid;
    }

    public int getYears() {
        return Years;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLat(double lat) {
        Lat = lat;
    }

    public void setLng(double lng) {
        Lng = lng;
    }

    public void setSid(String sid) {
        Sid = sid;
    }

    public void setYears(int years) {
        Years = years;
    }
}
