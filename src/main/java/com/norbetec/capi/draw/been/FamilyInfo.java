/*
 * Represents one household record kept in the FamilyInfo table of CAPI.db and sent as an upload
 * item. @Table and @Column bind each field to a column, while the class-level upload annotation,
 * the per-field upload column annotations and extending BaseUploadBean describe it for upload.
 * Twenty fields carry upload metadata with sortNum 1 to 20, and Id is marked isUpload = false with
 * the largest sortNum. The remaining seven fields are column-only and stay on the device. Getters
 * and setters only store and return values, with no checks.
 */
package com.norbetec.capi.draw.been;

import com.gardedex.annotation.UploadAnnotation;
import com.gardedex.annotation.UploadColumnAnnotation;
import com.gardedex.bean.BaseUploadBean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 功能 住户信息实体类
 */

@Table(name = "FamilyInfo")
@UploadAnnotation(name = "核户信息", tableName = "FamilyInfo", dbName = "CAPI.db",
        postUrl = "/api/Draw/DrawMap/PostBuldUnitHouseholdCheck?Count=%d", isUploadAll = true)
public class FamilyInfo extends BaseUploadBean {

    /**
     * The key column; sortNum = Integer.MAX_VALUE places it after columns 1 to 20 in any ascending
     * order, and isUpload is false only here.
     */
    @Column(name = "Id", isId = true)
    @UploadColumnAnnotation(name = "Id", sortNum = Integer.MAX_VALUE, isUpload = false)
    private int Id;

    @Column(name = "ProjectId")
    @UploadColumnAnnotation(name = "ProjectId", sortNum = 1)
    private int ProjectId;//项目标识

    @Column(name = "HouseholdName")
    @UploadColumnAnnotation(name = "HouseholdName", sortNum = 2)
    private String HouseholdName;//住户户主姓名

    @Column(name = "HouseholdTel")
    @UploadColumnAnnotation(name = "HouseholdTel", sortNum = 3)
    private String HouseholdTel;//住户户主电话

    /**
     * Kept as a String while HouseholdNo and CurrentUnit are ints, so a floor value need not be
     * numeric.
     */
    @Column(name = "FloorNo")
    @UploadColumnAnnotation(name = "FloorNo", sortNum = 4)
    private String FloorNo;//当前楼层

    @Column(name = "HouseholdNo")
    @UploadColumnAnnotation(name = "HouseholdNo", sortNum = 5)
    private int HouseholdNo;//原有户号

    /**
     * A new object defaults to 0, the "no" value, so a record whose flag was never set reads as
     * not empty.
     */
    @Column(name = "IsEmpty")
    @UploadColumnAnnotation(name = "IsEmpty", sortNum = 6)
    private int IsEmpty;//是否无人户（0：否，1：是）

    @Column(name = "BuildingsNo")
    @UploadColumnAnnotation(name = "BuildingsNo", sortNum = 7)
    private String BuildingsNo;//所属楼幢编号

    /**
     * An int column, so a code written with leading zeros loses them, for example "007" is stored
     * as 7.
     */
    @Column(name = "No")
    @UploadColumnAnnotation(name = "No", sortNum = 8)
    private int No;//当前居委会代码

    @Column(name = "VillageName")
    @UploadColumnAnnotation(name = "VillageName", sortNum = 9)
    private String VillageName;//当前居委会名称

    @Column(name = "Address")
    @UploadColumnAnnotation(name = "Address", sortNum = 10)
    private String Address;//当前住址

    @Column(name = "HouseholdGuid")
    @UploadColumnAnnotation(name = "HouseholdGuid", sortNum = 11)
    private String HouseholdGuid;//住户标识

    @Column(name = "CurrentUnit")
    @UploadColumnAnnotation(name = "CurrentUnit", sortNum = 12)
    private int CurrentUnit;//所在单元号

    /**
     * Both coordinates default to 0.0 when never set, and no range is checked.
     */
    @Column(name = "Latitude")
    @UploadColumnAnnotation(name = "Latitude", sortNum = 13)
    private double Latitude;//住户纬度

    @Column(name = "Longitude")
    @UploadColumnAnnotation(name = "Longitude", sortNum = 14)
    private double Longitude;//住户经度

    @Column(name = "CommunityId")
    @UploadColumnAnnotation(name = "CommunityId", sortNum = 15)
    private String CommunityId;//社区标识

    @Column(name = "UserGuid")
    @UploadColumnAnnotation(name = "UserGuid", sortNum = 16)
    private String UserGuid;//上传用户Guid

    /**
     * Flagged isDate but stored as a String, so the text format is whatever the caller set.
     */
    @Column(name = "AddDate")
    @UploadColumnAnnotation(name = "AddDate", sortNum = 17, isDate = true)
    private String AddDate;//上传时间

    /**
     * A new object reads 0; the values' meanings are not defined in this class.
     */
    @Column(name = "Status")
    @UploadColumnAnnotation(name = "Status", sortNum = 18)
    private int Status;//状态

    @Column(name = "Remark")
    @UploadColumnAnnotation(name = "Remark", sortNum = 19)
    private String Remark;//备注

    @Column(name = "DoorNo")
    @UploadColumnAnnotation(name = "DoorNo", sortNum = 20)
    private String DoorNo;//门牌号

    /**
     * First of seven column-only fields: from here on nothing carries upload metadata.
     */
    @Column(name = "UnitRemark")
    private String UnitRemark;//单元备注

    /**
     * CityId and CityName are stored independently; nothing keeps the name in step with the id.
     */
    @Column(name = "CityId")
    private int CityId;
    @Column(name = "CityName")
    private String CityName;

    /**
     * An int flag with default 0 for a new object.
     */
    @Column(name = "SampleIsChecked")
    private int SampleIsChecked;

    /**
     * Local upload state, starting at 0 and not among the upload columns.
     */
    @Column(name = "uploadStatus")
    private int uploadStatus;//上传状态

    /**
     * Stored on the device only, since it has no upload column annotation.
     */
    @Column(name = "IMEI")
    private String IMEI;//设备IMEI

    /**
     * Kept as free text with no format check.
     */
    @Column(name = "TakeTimes")
    private String TakeTimes;//测绘时间
    public String getAddDate() {
        return AddDate;
    }

    public String getAddress() {
        return Address;
    }

    public String getBuildingsNo() {
        return BuildingsNo;
    }

    public int getCityId() {
        return CityId;
    }

    public String getCityName() {
        return CityName;
    }

    public String getCommunityId() {
        return CommunityId;
    }

    public int getCurrentUnit() {
        return CurrentUnit;
    }

    public String getDoorNo() {
        return DoorNo;
    }

    public String getFloorNo() {
        return FloorNo;
    }

    public String getHouseholdGuid() {
        return HouseholdGuid;
    }

    public String getHouseholdName() {
        return HouseholdName;
    }

    public int getHouseholdNo() {
        return HouseholdNo;
    }

    public String getHouseholdTel() {
        return HouseholdTel;
    }

    public String getIMEI() {
        return IMEI;
    }

    public int getId() {
        return Id;
    }

    public int getIsEmpty() {
        return IsEmpty;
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

    public String getRemark() {
        return Remark;
    }

    public int getSampleIsChecked() {
        return SampleIsChecked;
    }

    public int getStatus() {
        return Status;
    }

    public String getTakeTimes() {
        return TakeTimes;
    }

    public String getUnitRemark() {
        return UnitRemark;
    }

    public int getUploadStatus() {
        return uploadStatus;
    }

    public String getUserGuid() {
        return UserGuid;
    }

    public String getVillageName() {
        return VillageName;
    }

    public void setAddDate(String value) {
        this.AddDate = value;
    }

    public void setAddress(String value) {
        this.Address = value;
    }

    public void setBuildingsNo(String value) {
        this.BuildingsNo = value;
    }

    public void setCityId(int value) {
        this.CityId = value;
    }

    public void setCityName(String value) {
        this.CityName = value;
    }

    public void setCommunityId(String value) {
        this.CommunityId = value;
    }

    public void setCurrentUnit(int value) {
        this.CurrentUnit = value;
    }

    public void setDoorNo(String value) {
        this.DoorNo = value;
    }

    public void setFloorNo(String value) {
        this.FloorNo = value;
    }

    public void setHouseholdGuid(String value) {
        this.HouseholdGuid = value;
    }

    public void setHouseholdName(String value) {
        this.HouseholdName = value;
    }

    public void setHouseholdNo(int value) {
        this.HouseholdNo = value;
    }

    public void setHouseholdTel(String value) {
        this.HouseholdTel = value;
    }

    /**
     * The parameter shadows the field, so this. is what assigns the field.
     */
    public void setIMEI(String IMEI) {
        this.IMEI = IMEI;
    }

    public void setId(int value) {
        this.Id = value;
    }

    public void setIsEmpty(int value) {
        this.IsEmpty = value;
    }

    public void setLatitude(double value) {
        this.Latitude = value;
    }

    public void setLongitude(double value) {
        this.Longitude = value;
    }

    public void setNo(int value) {
        this.No = value;
    }

    public void setProjectId(int value) {
        this.ProjectId = value;
    }

    public void setRemark(String value) {
        this.Remark = value;
    }

    public void setSampleIsChecked(int value) {
        this.SampleIsChecked = value;
    }

    public void setStatus(int value) {
        this.Status = value;
    }

    /**
     * The parameter is lowercase takeTimes, so the bare name TakeTimes resolves to the field; if
     * the parameter were renamed to TakeTimes, this line would assign the parameter to itself.
     */
    public void setTakeTimes(String takeTimes) {
        TakeTimes = takeTimes;
    }

    public void setUnitRemark(String value) {
        this.UnitRemark = value;
    }

    /**
     * The parameter shadows the field, so this. is required here.
     */
    public void setUploadStatus(int uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    public void setUserGuid(String value) {
        this.UserGuid = value;
    }

    public void setVillageName(String value) {
        this.VillageName = value;
    }
}
