/*
 * A location-fix record that xUtils stores as a row of the WalkTrack table, and that the
 * class-level upload annotation also lists for upload from CAPI.db. Each uploaded field carries
 * two annotations: @Column names its database column, and @UploadColumnAnnotation gives its upload
 * name and a sortNum from 1 to 12 that orders the fields. The class is a plain mutable bean, and
 * every getter and setter reads or writes one field directly.
 */
package com.norbetec.capi.bean;

import com.gardedex.annotation.UploadAnnotation;
import com.gardedex.annotation.UploadColumnAnnotation;
import com.gardedex.bean.BaseUploadBean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * postUrl holds a %s format slot after Count=, so the calling code has to fill in that value
 * before the path can be used; isUploadAll is set to true for this table.
 */
@Table(name = "WalkTrack")
@UploadAnnotation(postUrl = "/api/CAPI/LogAttachment/PostGps?Count=%s", isUploadAll = true,
        tableName = "WalkTrack", dbName = "CAPI.db", name = "定位信息")
public class WalkTrack extends BaseUploadBean {
    /**
     * This is the table's id column. Its upload annotation gives sortNum 12, the last slot, but
     * also sets isUpload=false, so of all the annotated fields only this one is marked not to be
     * uploaded.
     */
    @Column(name = "ClientId",isId = true)
    @UploadColumnAnnotation(name = "ClientId", sortNum = 12, isUpload = false)
    private int ClientId;
    @Column(name = "Accuracy")
    @UploadColumnAnnotation(name = "Accuracy", sortNum = 1)
    private float Accuracy;
    @Column(name = "BaiduAddress")
    @UploadColumnAnnotation(name = "BaiduAddress", sortNum = 2)
    private String BaiduAddress;
    @Column(name = "Direction")
    @UploadColumnAnnotation(name = "Direction", sortNum = 3)
    private float Direction;
    @Column(name = "GpsSpeed")
    @UploadColumnAnnotation(name = "GpsSpeed", sortNum = 4)
    private float GpsSpeed;
    /**
     * The time is kept as a String, and isDate=true on its upload annotation flags it as a date
     * value, unlike the plain numeric and text fields around it.
     */
    @Column(name = "GpsTime")
    @UploadColumnAnnotation(name = "GpsTime", isDate = true, sortNum = 5)
    private String GpsTime;
    @Column(name = "Gpstype")
    @UploadColumnAnnotation(name = "Gpstype", sortNum = 6)
    private int Gpstype;

    @Column(name = "IMEI")
    @UploadColumnAnnotation(name = "IMEI", sortNum = 7)
    private String IMEI;
    /**
     * Latitude, Longitude and Radius are doubles, while Accuracy, Direction and GpsSpeed are
     * floats; changing one of these types also changes the type of its column and of its
     * accessors.
     */
    @Column(name = "Latitude")
    @UploadColumnAnnotation(name = "Latitude", sortNum = 8)
    private double Latitude;
    @Column(name = "Longitude")
    @UploadColumnAnnotation(name = "Longitude", sortNum = 9)
    private double Longitude;
    @Column(name = "Radius")
    @UploadColumnAnnotation(name = "Radius", sortNum = 10)
    private double Radius;
    @Column(name = "UserGuid")
    @UploadColumnAnnotation(name = "UserGuid", sortNum = 11)
    private String UserGuid;

    @Column(name = "UploadStatus")
    private int UploadStatus;


    public float getAccuracy() {
        return Accuracy;
    }

    public String getBaiduAddress() {
        return BaiduAddress;
    }

    public int getClientId() {
        return ClientId;
    }

    public float getDirection() {
        return Direction;
    }

    public float getGpsSpeed() {
        return GpsSpeed;
    }

    public String getGpsTime() {
        return GpsTime;
    }

    public int getGpstype() {
        return Gpstype;
    }

    public String getIMEI() {
        return IMEI;
    }

    public double getLatitude() {
        return Latitude;
    }

    public double getLongitude() {
        return Longitude;
    }

    public double getRadius() {
        return Radius;
    }

    public int getUploadStatus() {
        return UploadStatus;
    }

    public String getUserGuid() {
        return UserGuid;
    }

    public void setAccuracy(float accuracy) {
        Accuracy = accuracy;
    }

    public void setBaiduAddress(String baiduAddress) {
        BaiduAddress = baiduAddress;
    }

    public void setClientId(int clientId) {
        ClientId = clientId;
    }

    public void setDirection(float direction) {
        Direction = direction;
    }

    public void setGpsSpeed(float gpsSpeed) {
        GpsSpeed = gpsSpeed;
    }

    public void setGpsTime(String gpsTime) {
        GpsTime = gpsTime;
    }

    public void setGpstype(int gpstype) {
        Gpstype = gpstype;
    }

    /**
     * The parameter has the same name as the field, so the this. qualifier is needed; without it
     * the parameter would simply be assigned to itself and the field would stay unchanged.
     */
    public void setIMEI(String IMEI) {
        this.IMEI = IMEI;
    }

    public void setLatitude(double latitude) {
        Latitude = latitude;
    }

    public void setLongitude(double longitude) {
        Longitude = longitude;
    }

    public void setRadius(double radius) {
        Radius = radius;
    }

    public void setUploadStatus(int uploadStatus) {
        UploadStatus = uploadStatus;
    }

    public void setUserGuid(String userGuid) {
        UserGuid = userGuid;
    }
}
