/*
 * Maps one row of the local CommunitySampleBean table to a Java object through xUtils annotations.
 * Each private field is bound to the column named in its @Column, and the database layer fills and
 * reads these properties while callers use the plain getters and setters. The fields describe a
 * sampled community: its province, city, district and town hierarchy, a contact person,
 * coordinates, a sample count and status flags. Unlike the other table classes beside it, it
 * extends nothing and carries no upload annotations. No method checks or converts a value, so
 * whatever is set is stored as is.
 */
package com.norbetec.capi.draw.been;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * The table name is the string given here, not the class name, so changing this string makes the
 * class read and write a different table, and rows stored under the old name are no longer seen.
 */
@Table(name = "CommunitySampleBean")
public class CommunitySampleBean {
    /**
     * 添加时间
     */
    @Column(name = "AddDate")
    private String AddDate;
    /**
     * 图片id
     */
    @Column(name = "AttachId")
    private String AttachId;
    /**
     * 社区名称
     */
    @Column(name = "CommunityDetailName")
    private String CommunityDetailName;
    /**
     * 社区Id
     */
    @Column(name = "CommunityId")
    private String CommunityId;
    /**
     * 乡镇名称或街道名称
     */
    @Column(name = "CommunityName")
    private String CommunityName;
    /**
     * 联系人
     */
    @Column(name = "Contacts")
    private String Contacts;
    /**
     * 联系人职务
     */
    @Column(name = "ContactsDuty")
    private String ContactsDuty;
    /**
     * 联系人电话
     */
    @Column(name = "ContactsTel")
    private String ContactsTel;
    /**
     * 县市区Id
     */
    @Column(name = "DistrictId")
    private String DistrictId;
    /**
     * 县市区名称
     */
    @Column(name = "DistrictName")
    private String DistrictName;
    /**
     * 社区地址
     */
    @Column(name = "DrawAddress")
    private String DrawAddress;
    /**
     * 地址Email
     */
    @Column(name = "DrawEmail")
    private String DrawEmail;
    /**
     * 自增Id
     */
    @Column(isId = true, name = "Id")
    private int Id;
    /**
     * 是否直接确定范围抽样
     */
    @Column(name = "IsDirectSampling")
    private int IsDirectSampling;
    /**
     * Stored as a double with no range check; an object whose coordinates were never set keeps the
     * primitive default 0.0, not null.
     */
    @Column(name = "Latitude")
    private double Latitude;
    /**
     * Like Latitude, this defaults to 0.0, so an unset pair cannot be told apart from a real point
     * at 0.0, 0.0.
     */
    @Column(name = "Longitude")
    private double Longitude;
    /**
     * 设区的市Id
     */
    @Column(name = "MunicipalityId")
    private String MunicipalityId;
    /**
     * 设区的市名称
     */
    @Column(name = "MunicipalityName")
    private String MunicipalityName;
    /**
     * 项目Id
     */
    @Column(name = "ProjectId")
    private int ProjectId;
    /**
     * 省级Id
     */
    @Column(name = "ProvinceId")
    private String ProvinceId;
    /**
     * 省级名称
     */
    @Column(name = "ProvinceName")
    private String ProvinceName;
    /**
     * 备注信息
     */
    @Column(name = "Remarks")
    private String Remarks;
    /**
     * 抽样样本数
     */
    @Column(name = "SamplingNum")
    private String SamplingNum;
    /**
     * 状态
     */
    @Column(name = "Status")
    private int Status;
    /**
     * 乡镇或街道Id
     */
    @Column(name = "TownId")
    private String TownId;
    /**
     * 乡镇或街道名称
     */
    @Column(name = "TownName")
    private String TownName;
    /**
     * The column name starts lowercase unlike most others here; the annotation name, not the field
     * name, decides the column, and any date text is kept without parsing or format checks.
     */
    @Column(name = "uploadDate")
    private String uploadDate;
    /**
     * Held as plain text with no format check.
     */
    @Column(name = "UserGuid")
    private String UserGuid;
    /**
     * A new object starts at 0; this class gives the values no meaning and never changes them
     * itself.
     */
    @Column(name = "uploadStatus")
    private int uploadStatus;

    public String getAddDate() {
        return AddDate;
    }

    public String getAttachId() {
        return AttachId;
    }

    public String getCommunityDetailName() {
        return CommunityDetailName;
    }

    public String getCommunityId() {
        return CommunityId;
    }

    public String getCommunityName() {
        return CommunityName;
    }

    public String getContacts() {
        return Contacts;
    }

    public String getContactsDuty() {
        return ContactsDuty;
    }

    public String getContactsTel() {
        return ContactsTel;
    }

    public String getDistrictId() {
        return DistrictId;
    }

    public String getDistrictName() {
        return DistrictName;
    }

    public String getDrawAddress() {
        return DrawAddress;
    }

    public String getDrawEmail() {
        return DrawEmail;
    }

    /**
     * Returns 0 for a new object unless setId was called, since int fields default to 0.
     */
    public int getId() {
        return Id;
    }

    /**
     * An int flag rather than a boolean, so callers compare it against numbers.
     */
    public int getIsDirectSampling() {
        return IsDirectSampling;
    }

    public double getLatitude() {
        return Latitude;
    }

    public double getLongitude() {
        return Longitude;
    }

    public String getMunicipalityId() {
        return MunicipalityId;
    }

    public String getMunicipalityName() {
        return MunicipalityName;
    }

    public int getProjectId() {
        return ProjectId;
    }

    public String getProvinceId() {
        return ProvinceId;
    }

    public String getProvinceName() {
        return ProvinceName;
    }

    public String getRemarks() {
        return Remarks;
    }

    /**
     * The sample count comes back as a String, so callers must parse it; it is null if never set.
     */
    public String getSamplingNum() {
        return SamplingNum;
    }

    /**
     * An int whose values are set only by callers; a new object reads 0.
     */
    public int getStatus() {
        return Status;
    }

    public String getTownId() {
        return TownId;
    }

    public String getTownName() {
        return TownName;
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

    public void setAddDate(String value) {
        this.AddDate = value;
    }

    public void setAttachId(String value) {
        this.AttachId = value;
    }

    public void setCommunityDetailName(String value) {
        this.CommunityDetailName = value;
    }

    public void setCommunityId(String value) {
        this.CommunityId = value;
    }

    public void setCommunityName(String value) {
        this.CommunityName = value;
    }

    public void setContacts(String value) {
        this.Contacts = value;
    }

    public void setContactsDuty(String value) {
        this.ContactsDuty = value;
    }

    public void setContactsTel(String value) {
        this.ContactsTel = value;
    }

    public void setDistrictId(String value) {
        this.DistrictId = value;
    }

    public void setDistrictName(String value) {
        this.DistrictName = value;
    }

    public void setDrawAddress(String value) {
        this.DrawAddress = value;
    }

    public void setDrawEmail(String value) {
        this.DrawEmail = value;
    }

    /**
     * Sets the key column directly; no check is made here against other rows.
     */
    public void setId(int value) {
        this.Id = value;
    }

    public void setIsDirectSampling(int value) {
        this.IsDirectSampling = value;
    }

    public void setLatitude(double value) {
        this.Latitude = value;
    }

    public void setLongitude(double value) {
        this.Longitude = value;
    }

    public void setMunicipalityId(String value) {
        this.MunicipalityId = value;
    }

    public void setMunicipalityName(String value) {
        this.MunicipalityName = value;
    }

    public void setProjectId(int value) {
        this.ProjectId = value;
    }

    public void setProvinceId(String value) {
        this.ProvinceId = value;
    }

    public void setProvinceName(String value) {
        this.ProvinceName = value;
    }

    public void setRemarks(String value) {
        this.Remarks = value;
    }

    /**
     * No parsing or validation: both "12" and an empty string are accepted and stored.
     */
    public void setSamplingNum(String value) {
        this.SamplingNum = value;
    }

    public void setStatus(int value) {
        this.Status = value;
    }

    public void setTownId(String value) {
        this.TownId = value;
    }

    public void setTownName(String value) {
        this.TownName = value;
    }

    /**
     * The parameter has the same name as the field, so the this. qualifier is what assigns the
     * field; without it the parameter would be assigned to itself.
     */
    public void setUploadDate(String uploadDate) {
        this.uploadDate = uploadDate;
    }

    /**
     * Same shadowing as setUploadDate: this. is needed for the value to reach the field.
     */
    public void setUploadStatus(int uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    public void setUserGuid(String value) {
        this.UserGuid = value;
    }
}
