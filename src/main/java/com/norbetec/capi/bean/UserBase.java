/*
 * Holds a user's account data as an xUtils row of UserBase. It is Serializable, so the whole
 * object can be written with Java serialization. The persisted columns cover identity, contact
 * details, Pwd, an image source, IMEI, a position and projectId. Msg and Status are plain fields
 * that ride along on the object only.
 */
package com.norbetec.capi.bean;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 用户Bean
 */
@Table(name = "UserBase")
public class UserBase implements Serializable {

    @Column(name="id", isId = true)
    private int id;
    @Column(name = "UserGuid")
    private String UserGuid;
    @Column(name="UserEmail")
    private String UserEmail;
    @Column(name = "UserTel")
    private String UserTel;
    @Column(name = "Pwd")
    private String Pwd;
    @Column(name = "UserName")
    private String UserName;
    @Column(name = "ImgSrc")
    private String ImgSrc;
    @Column(name = "IMEI")
    private String IMEI;
    /**
     * Lng and Lat default to 0.0, so an unset position cannot be told apart from the point at 0,
     * 0.
     */
    @Column(name = "Lng")
    private double Lng;
    @Column(name = "Lat")
    private double Lat;
    /**
     * This column is named projectId in lower camel case, unlike ProjectId in the other tables, so
     * queries against this table must use this spelling.
     */
    @Column(name = "projectId")
    private int projectId;

    /**
     * Msg and Status have no Column annotation, so saving and reloading a row loses them.
     */
    private String Msg;
    private int Status;

    public String getIMEI() {
        return IMEI;
    }

    public int getId() {
        return id;
    }

    public String getImgSrc() {
        return ImgSrc;
    }

    public double getLat() {
        return Lat;
    }

    public double getLng() {
        return Lng;
    }

    public String getMsg() {
        return Msg;
    }

    public int getProjectId() {
        return projectId;
    }

    public String getPwd() {
        return Pwd;
    }

    public int getStatus() {
        return Status;
    }

    public String getUserEmail() {
        return UserEmail;
    }

    public String getUserGuid() {
        return UserGuid;
    }

    public String getUserName() {
        return UserName;
    }

    public String getUserTel() {
        return UserTel;
    }

    public void setIMEI(String IMEI) {
        this.IMEI = IMEI;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImgSrc(String imgSrc) {
        ImgSrc = imgSrc;
    }

    public void setLat(double lat) {
        Lat = lat;
    }

    public void setLng(double lng) {
        Lng = lng;
    }

    public void setMsg(String msg) {
        Msg = msg;
    }

    public void setProjectId(int projectId) {
        this.projectId = projectId;
    }

    public void setPwd(String pwd) {
        Pwd = pwd;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public void setUserEmail(String userEmail) {
        UserEmail = userEmail;
    }

    public void setUserGuid(String userGuid) {
        UserGuid = userGuid;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public void setUserTel(String userTel) {
        UserTel = userTel;
    }
}
