/*
 * Holds one row of the CommunityDivision table in the CAPI.db database. xUtils' @Table and @Column
 * map each private field to a column of the same name, and the getters and setters only read and
 * write those fields, with no checks. The class-level @UploadAnnotation and the per-field
 * @UploadColumnAnnotation add upload metadata that is read outside this class. Whether a field has
 * a column and whether it has upload metadata are set independently, field by field.
 */
package com.norbetec.capi.draw.been;

import com.gardedex.annotation.UploadAnnotation;
import com.gardedex.annotation.UploadColumnAnnotation;
import com.gardedex.bean.BaseUploadBean;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * The xUtils table name and the upload tableName are both the string CommunityDivision; changing
 * one without the other makes them name different tables. The postUrl has a %d format specifier in
 * its Count query value, so an integer must be formatted into it before it forms a usable path.
 */
@Table(name = "CommunityDivision")
@UploadAnnotation(name = "社区分割信息", tableName = "CommunityDivision", dbName = "CAPI.db", isUploadAll = true, postUrl = "/api/Draw/DrawMap/PostCommunityDivision?Count=%d")
public class CommunityDivision extends BaseUploadBean implements Serializable {

    /**
     * Primary key of the row (isId = true). A sortNum of Integer.MAX_VALUE is above every other
     * sortNum in the class, and isUpload = false marks it as not sent. An Id that has never been
     * set reads 0.
     */
    @Column(name = "Id", isId = true)
    @UploadColumnAnnotation(name = "Id", sortNum = Integer.MAX_VALUE, isUpload = false)
    private int Id;

    /**
     * AddDate is kept as a String, not a date type. isDate = true is the only mark that it holds a
     * date, and nothing here checks its format.
     */
    @Column(name = "AddDate")
    @UploadColumnAnnotation(name = "AddDate", sortNum = 9, isDate = true)
    private String AddDate;

    /**
     * The uploaded fields use sortNum 1 to 12, each number once: Address 1, ResidentNum 2,
     * ResidentInfo 3, No 4, CommunityId 5, Latitude 6, Longitude 7, UserGuid 8, AddDate 9, Status
     * 10, DivisionGuid 11, ProjectId 12. Source order and sortNum order therefore differ.
     */
    @Column(name = "Address")
    @UploadColumnAnnotation(name = "Address", sortNum = 1)
    private String Address;

    @Column(name = "CommunityId")
    @UploadColumnAnnotation(name = "CommunityId", sortNum = 5)
    private String CommunityId;

    @Column(name = "DivisionGuid")
    @UploadColumnAnnotation(name = "DivisionGuid", sortNum = 11)
    private String DivisionGuid;

    @Column(name = "IMEI")
    private String IMEI;

    /**
     * Latitude and Longitude are primitives that start at 0.0. A row whose position was never set
     * cannot be told apart from one placed at 0,0.
     */
    @Column(name = "Latitude")
    @UploadColumnAnnotation(name = "Latitude", sortNum = 6)
    private double Latitude;

    @Column(name = "Longitude")
    @UploadColumnAnnotation(name = "Longitude", sortNum = 7)
    private double Longitude;

    @Column(name = "No")
    @UploadColumnAnnotation(name = "No", sortNum = 4)
    private int No;

    @Column(name = "ProjectId")
    @UploadColumnAnnotation(name = "ProjectId", sortNum = 12)
    private int ProjectId;

    @Column(name = "ResidentInfo")
    @UploadColumnAnnotation(name = "ResidentInfo", sortNum = 3)
    private String ResidentInfo;

    @Column(name = "ResidentNum")
    @UploadColumnAnnotation(name = "ResidentNum", sortNum = 2)
    private int ResidentNum;

    @Column(name = "Status")
    @UploadColumnAnnotation(name = "Status", sortNum = 10)
    private int Status;

    @Column(name = "UpdateDate")
    private String UpdateDate;

    @Column(name = "uploadDate")
    private String uploadDate;

    /**
     * uploadStatus is a plain int column that reads 0 until set; the shown code gives its values
     * no meaning.
     */
    @Column(name = "uploadStatus")
    private int uploadStatus;

    @Column(name = "UserGuid")
    @UploadColumnAnnotation(name = "UserGuid", sortNum = 8)
    private String UserGuid;

    public String getAddDate() {
        return AddDate;
    }

    public String getAddress() {
        return Address;
    }

    public String getCommunityId() {
        return CommunityId;
    }

    public String getDivisionGuid() {
        return DivisionGuid;
    }

    public String getIMEI() {
        return IMEI;
    }

    public int getId() {
        return Id;
    }

    public double getLatitude() {
        return Latitude;
    }

    public double getLongitude() {
        return Longitude;
    }

    public int getNo() {
        return No;
    }

    public int getProjectId() {
        return ProjectId;
    }

    public String getResidentInfo() {
        return ResidentInfo;
    }

    public int getResidentNum() {
        return ResidentNum;
    }

    public int getStatus() {
        return Status;
    }

    public String getUpdateDate() {
        return UpdateDate;
    }

    public String getUploadDate() {
        return uploadDate;
    }

    public int getUploadStatus() {
        return uploadStatus;
    }

    public String getUserGuid() {
        return UserGuid;
    }

    public void setAddDate(String addDate) {
        AddDate = addDate;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public void setCommunityId(String communityId) {
        CommunityId = communityId;
    }

    public void setDivisionGuid(String divisionGuid) {
        DivisionGuid = divisionGuid;
    }

    /**
     * The parameter has the same name as the field, so this. is needed here. Setters whose
     * parameter is spelled in lower camel case can assign to the capitalised field directly.
     */
    public void setIMEI(String IMEI) {
        this.IMEI = IMEI;
    }

    public void setId(int id) {
        Id = id;
    }

    public void setLatitude(double latitude) {
        Latitude = latitude;
    }

    public void setLongitude(double longitude) {
        Longitude = longitude;
    }

    public void setNo(int no) {
        No = no;
    }

    public void setProjectId(int projectId) {
        ProjectId = projectId;
    }

    public void setResidentInfo(String residentInfo) {
        ResidentInfo = residentInfo;
    }

    public void setResidentNum(int residentNum) {
        ResidentNum = residentNum;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public void setUpdateDate(String updateDate) {
        UpdateDate = updateDate;
    }

    public void setUploadDate(String uploadDate) {
        this.uploadDate = uploadDate;
    }

    /**
     * Stores the int exactly as given; no setter in this class validates or converts its argument.
     */
    public void setUploadStatus(int uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    public void setUserGuid(String userGuid) {
        UserGuid = userGuid;
    }
}
