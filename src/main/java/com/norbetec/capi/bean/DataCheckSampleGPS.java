/*
 * Holds one row of the DataCheckSampleGPS table in CAPI.db: the position where a sample's
 * interview was entered and where it was finished, plus its project, sample, city and date. The
 * class-level upload annotation names the database, the table and the relative post path. Each
 * column that also carries an UploadColumnAnnotation gets a sortNum from 1 to 11, while
 * UploadStatus, UserGuid and id carry only a Column annotation. All state sits in plain fields
 * read and written through getters and setters, with no logic of its own.
 */
package com.norbetec.capi.bean;

import com.gardedex.annotation.UploadAnnotation;
import com.gardedex.annotation.UploadColumnAnnotation;
import com.gardedex.bean.BaseUploadBean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 样本信息
 * 定位数据
 */
@UploadAnnotation(dbName = "CAPI.db", tableName = "DataCheckSampleGPS", name = "样本位置", postUrl = "/api/CAPI/Questionnaire/PostDataCheckSampleGPS")
@Table(name = "DataCheckSampleGPS")
public class DataCheckSampleGPS extends BaseUploadBean {
    /**
     * The sortNum values run from 1 to 11 in the order the fields are declared, ProjectId first
     * and AddDate last.
     */
    @Column(name = "ProjectId")
    @UploadColumnAnnotation(name = "ProjectId", sortNum = 1)
    private int ProjectId;
    @Column(name = "Sid")
    @UploadColumnAnnotation(name = "Sid", sortNum = 2)
    private String Sid;
    @Column(name = "DbGuid")
    @UploadColumnAnnotation(name = "DbGuid", sortNum = 3)
    private String DbGuid;
    @Column(name = "CityId")
    @UploadColumnAnnotation(name = "CityId", sortNum = 4)
    private String CityId;
    @Column(name = "CityName")
    @UploadColumnAnnotation(name = "CityName", sortNum = 5)
    private String CityName;
    /**
     * Coordinates are stored as strings, not numbers, and start at "0", so a row whose coordinates
     * were never set holds "0" rather than null in each of the four coordinate columns.
     */
    @Column(name = "JoinLng")
    @UploadColumnAnnotation(name = "JoinLng", sortNum = 6)
    private String JoinLng = "0"; // 进入坐标经度
    @Column(name = "JoinLat")
    @UploadColumnAnnotation(name = "JoinLat", sortNum = 7)
    private String JoinLat = "0"; // 进入坐标纬度
    @Column(name = "OutLng")
    @UploadColumnAnnotation(name = "OutLng", sortNum = 8)
    private String OutLng = "0"; // 答完时坐标经度
    @Column(name = "OutLat")
    @UploadColumnAnnotation(name = "OutLat", sortNum = 9)
    private String OutLat = "0"; // 答完时坐标纬度
    /**
     * Deviation is likewise a string defaulting to "0". Nothing here computes it from the four
     * coordinates; it changes only through setDeviation.
     */
    @Column(name = "Deviation")
    @UploadColumnAnnotation(name = "Deviation", sortNum = 10)
    private String Deviation = "0"; // deviation

    /**
     * The isDate flag on the upload annotation marks AddDate, kept as a string, as the one date
     * column of this upload row.
     */
    @Column(name = "AddDate")
    @UploadColumnAnnotation(name = "AddDate", sortNum = 11, isDate = true)
    private String AddDate;

    /**
     * UploadStatus, UserGuid and id are stored locally but have no UploadColumnAnnotation, so they
     * are not among the numbered upload columns.
     */
    @Column(name = "UploadStatus")
    private int UploadStatus;
    @Column(name = "UserGuid")
    private String UserGuid;

    /**
     * id is the table's primary key (isId), separate from ProjectId and Sid.
     */
    @Column(name = "id", isId = true)
    private int id;

    public String getAddDate() {
        return AddDate;
    }

    public String getCityId() {
        return CityId;
    }

    public String getCityName() {
        return CityName;
    }

    public String getDbGuid() {
        return DbGuid;
    }

    public String getDeviation() {
        return Deviation;
    }

    public int getId() {
        return id;
    }

    public String getJoinLat() {
        return JoinLat;
    }

    public String getJoinLng() {
        return JoinLng;
    }

    public String getOutLat() {
        return OutLat;
    }

    public String getOutLng() {
        return OutLng;
    }

    public int getProjectId() {
        return ProjectId;
    }

    public String getSid() {
        return Sid;
    }

    public int getUploadStatus() {
        return UploadStatus;
    }

    public String getUserGuid() {
        return UserGuid;
    }

    public void setAddDate(String addDate) {
        AddDate = addDate;
    }

    public void setCityId(String cityId) {
        CityId = cityId;
    }

    public void setCityName(String cityName) {
        CityName = cityName;
    }

    public void setDbGuid(String dbGuid) {
        DbGuid = dbGuid;
    }

    public void setDeviation(String deviation) {
        Deviation = deviation;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setJoinLat(String joinLat) {
        JoinLat = joinLat;
    }

    public void setJoinLng(String joinLng) {
        JoinLng = joinLng;
    }

    public void setOutLat(String outLat) {
        OutLat = outLat;
    }

    public void setOutLng(String outLng) {
        OutLng = outLng;
    }

    public void setProjectId(int projectId) {
        ProjectId = projectId;
    }

    public void setSid(String sid) {
        Sid = sid;
    }

    public void setUploadStatus(int uploadStatus) {
        UploadStatus = uploadStatus;
    }

    public void setUserGuid(String userGuid) {
        UserGuid = userGuid;
    }
}
