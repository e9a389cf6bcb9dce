/*
 * Maps one row of the CommunityInfo table in CAPI.db to a bean through xUtils' @Table and @Column.
 * A row holds region ids and names at province, municipality, city, district and town level,
 * resident, village and committee counts, contacts, price and vacancy figures, coordinates, and
 * several int flags and codes. The getters and setters only copy fields, with no checks. Of the 48
 * columns, 30 carry @UploadColumnAnnotation with sortNum 1 to 30, Id is marked isUpload = false,
 * and the other 17 have no upload annotation. The @UploadAnnotation targets the
 * PostSampleCommunity path.
 */
package com.norbetec.capi.draw.been;

import com.gardedex.annotation.UploadAnnotation;
import com.gardedex.annotation.UploadColumnAnnotation;
import com.gardedex.bean.BaseUploadBean;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * The postUrl path is PostSampleCommunity rather than a name built from the table, as in the
 * division classes, so a search by table name will not find it. Its %d Count value needs an
 * integer formatted in.
 */
@Table(name = "CommunityInfo")
@UploadAnnotation(name = "社区信息", tableName = "CommunityInfo", dbName = "CAPI.db", isUploadAll = true, postUrl = "/api/Draw/DrawMap/PostSampleCommunity?Count=%d")
public class CommunityInfo extends BaseUploadBean implements Serializable {
    /**
     * Primary key. sortNum Integer.MAX_VALUE and isUpload = false keep it apart from the 30
     * uploaded fields.
     */
    @Column(name = "Id", isId = true)
    @UploadColumnAnnotation(name = "Id", sortNum = Integer.MAX_VALUE, isUpload = false)
    private int Id;

    /**
     * Both date-marked fields, AddDate (sortNum 26) and UpdateDate (sortNum 29), are Strings, and
     * isDate = true is the only sign that they hold dates.
     */
    @Column(name = "AddDate")
    @UploadColumnAnnotation(name = "AddDate", sortNum = 26, isDate = true)
    private String AddDate;

    /**
     * Uploaded fields in sortNum order: ProjectId 1, AttachId 2, CommunityDetailName 3,
     * CommunityType 4, VillageNum 5, TotalNum 6, ResidentNum 7, CommitteesNum 8, OutsidersNum 9,
     * GoOutNum 10, Contacts 11, ContactsDuty 12, ContactsTel 13, AveragePrice 14, VacancyRate 15,
     * Remarks 16, Latitude 17, Longitude 18, TotlePeNum 19, IsDirectSampling 20, DrawType 21,
     * DirectSampleType 22, CommunityId 23, Rural 24, UserGuid 25, AddDate 26, Status 27, IMEI 28,
     * UpdateDate 29, Step 30. Each number is used once, so the next free one is 31.
     */
    @Column(name = "AttachId")
    @UploadColumnAnnotation(name = "AttachId", sortNum = 2)
    private String AttachId;

    /**
     * AveragePrice is a double, while VacancyRate is a String. The rate is therefore stored as
     * whatever text was set and is never checked as a number.
     */
    @Column(name = "AveragePrice")
    @UploadColumnAnnotation(name = "AveragePrice", sortNum = 14)
    private double AveragePrice;

    /**
     * CityId is an int, while ProvinceId, MunicipalityId, DistrictId and TownId are Strings. None
     * of the region ids or names carries an upload annotation.
     */
    @Column(name = "CityId")
    private int CityId;

    @Column(name = "CityName")
    private String CityName;

    @Column(name = "CommitteesNum")
    @UploadColumnAnnotation(name = "CommitteesNum", sortNum = 8)
    private int CommitteesNum;

    @Column(name = "CommunityDetailName")
    @UploadColumnAnnotation(name = "CommunityDetailName", sortNum = 3)
    private String CommunityDetailName;

    @Column(name = "CommunityId")
    @UploadColumnAnnotation(name = "CommunityId", sortNum = 23)
    private String CommunityId;

    /**
     * CommunityName is stored but not uploaded; CommunityDetailName is the name field that is
     * uploaded.
     */
    @Column(name = "CommunityName")
    private String CommunityName;

    @Column(name = "CommunityType")
    @UploadColumnAnnotation(name = "CommunityType", sortNum = 4)
    private int CommunityType;

    /**
     * Contacts, ContactsDuty and ContactsTel are free-text Strings uploaded as sortNum 11, 12 and
     * 13. ContactsTel is plain text, so no number format is checked.
     */
    @Column(name = "Contacts")
    @UploadColumnAnnotation(name = "Contacts", sortNum = 11)
    private String Contacts;

    @Column(name = "ContactsDuty")
    @UploadColumnAnnotation(name = "ContactsDuty", sortNum = 12)
    private String ContactsDuty;

    @Column(name = "ContactsTel")
    @UploadColumnAnnotation(name = "ContactsTel", sortNum = 13)
    private String ContactsTel;

    /**
     * DirectSampleType, DrawType, IsDirectSampling, Rural, Step and Status are plain ints. Their
     * setters accept any value, and an unset one reads 0.
     */
    @Column(name = "DirectSampleType")
    @UploadColumnAnnotation(name = "DirectSampleType", sortNum = 22)
    private int DirectSampleType;

    @Column(name = "DistrictId")
    private String DistrictId;

    @Column(name = "DistrictName")
    private String DistrictName;

    /**
     * DrawAddress and NearbyDistrict are stored only, with no upload column annotation.
     */
    @Column(name = "DrawAddress")
    private String DrawAddress;

    @Column(name = "DrawType")
    @UploadColumnAnnotation(name = "DrawType", sortNum = 21)
    private int DrawType;

    @Column(name = "GoOutNum")
    @UploadColumnAnnotation(name = "GoOutNum", sortNum = 10)
    private int GoOutNum;

    /**
     * IMEI is uploaded here as sortNum 28, unlike CommunityDivision's IMEI column, which has no
     * upload annotation.
     */
    @Column(name = "IMEI")
    @UploadColumnAnnotation(name = "IMEI", sortNum = 28)
    private String IMEI;

    /**
     * IsChange is an int like IsDirectSampling, but only IsDirectSampling is uploaded.
     */
    @Column(name = "IsChange")
    private int IsChange;

    @Column(name = "IsDirectSampling")
    @UploadColumnAnnotation(name = "IsDirectSampling", sortNum = 20)
    private int IsDirectSampling;

    /**
     * Latitude and Longitude are 0.0 until set, so an unset position looks the same as one at 0,0.
     */
    @Column(name = "Latitude")
    @UploadColumnAnnotation(name = "Latitude", sortNum = 17)
    private double Latitude;

    @Column(name = "Longitude")
    @UploadColumnAnnotation(name = "Longitude", sortNum = 18)
    private double Longitude;

    @Column(name = "MunicipalityId")
    private String MunicipalityId;

    @Column(name = "MunicipalityName")
    private String MunicipalityName;

    @Column(name = "NearbyDistrict")
    private String NearbyDistrict;

    /**
     * OrderBy is the only long field in the class, and it has no upload annotation.
     */
    @Column(name = "OrderBy")
    private long OrderBy;

    @Column(name = "OutsidersNum")
    @UploadColumnAnnotation(name = "OutsidersNum", sortNum = 9)
    private int OutsidersNum;

    @Column(name = "ProjectId")
    @UploadColumnAnnotation(name = "ProjectId", sortNum = 1)
    private int ProjectId;

    @Column(name = "ProvinceId")
    private String ProvinceId;

    @Column(name = "ProvinceName")
    private String ProvinceName;

    @Column(name = "Remarks")
    @UploadColumnAnnotation(name = "Remarks", sortNum = 16)
    private String Remarks;

    @Column(name = "ResidentNum")
    @UploadColumnAnnotation(name = "ResidentNum", sortNum = 7)
    private int ResidentNum;

    @Column(name = "Rural")
    @UploadColumnAnnotation(name = "Rural", sortNum = 24)
    private int Rural;

    @Column(name = "Status")
    @UploadColumnAnnotation(name = "Status", sortNum = 27)
    private int Status;

    @Column(name = "Step")
    @UploadColumnAnnotation(name = "Step", sortNum = 30)
    private int Step;

    @Column(name = "TotalNum")
    @UploadColumnAnnotation(name = "TotalNum", sortNum = 6)
    private int TotalNum;

    /**
     * Column and upload names are given as explicit strings, so renaming the Java field leaves the
     * stored and uploaded name TotlePeNum unchanged. TotlePeNum and TotalNum are separate columns.
     */
    @Column(name = "TotlePeNum")
    @UploadColumnAnnotation(name = "TotlePeNum", sortNum = 19)
    private int TotlePeNum;

    @Column(name = "TownId")
    private String TownId;

    @Column(name = "TownName")
    private String TownName;

    @Column(name = "UpdateDate")
    @UploadColumnAnnotation(name = "UpdateDate", sortNum = 29, isDate = true)
    private String UpdateDate;

    /**
     * uploadStatus is the only column here with a lower-case name. Like the region fields, it has
     * no upload annotation.
     */
    @Column(name = "uploadStatus")
    private int uploadStatus;

    /**
     * UserGuid is uploaded here as sortNum 25, while CommunityDivisionCoordinates and
     * CommunityDivisionTake keep their UserGuid column without an upload annotation.
     */
    @Column(name = "UserGuid")
    @UploadColumnAnnotation(name = "UserGuid", sortNum = 25)
    private String UserGuid;

    @Column(name = "VacancyRate")
    @UploadColumnAnnotation(name = "VacancyRate", sortNum = 15)
    private String VacancyRate;

    @Column(name = "VillageNum")
    @UploadColumnAnnotation(name = "VillageNum", sortNum = 5)
    private int VillageNum;

    /**
     * Years is stored but not uploaded, and like the other int fields it reads 0 until set.
     */
    @Column(name = "Years")
    private int Years;

    public String getAddDate() {
        return AddDate;
    }

    public String getAttachId() {
        return AttachId;
    }

    public double getAveragePrice() {
        return AveragePrice;
    }

    public int getCityId() {
        return CityId;
    }

    public String getCityName() {
        return CityName;
    }

    public int getCommitteesNum() {
        return CommitteesNum;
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

    public int getCommunityType() {
        return CommunityType;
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

    public int getDirectSampleType() {
        return DirectSampleType;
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

    public int getDrawType() {
        return DrawType;
    }

    public int getGoOutNum() {
        return GoOutNum;
    }

    public String getIMEI() {
        return IMEI;
    }

    public int getId() {
        return Id;
    }

    public int getIsChange() {
        return IsChange;
    }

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

    public String getNearbyDistrict() {
        return NearbyDistrict;
    }

    public long getOrderBy() {
        return OrderBy;
    }

    public int getOutsidersNum() {
        return OutsidersNum;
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

    public int getResidentNum() {
        return ResidentNum;
    }

    public int getRural() {
        return Rural;
    }

    public int getStatus() {
        return Status;
    }

    public int getStep() {
        return Step;
    }

    public int getTotalNum() {
        return TotalNum;
    }

    public int getTotlePeNum() {
        return TotlePeNum;
    }

    public String getTownId() {
        return TownId;
    }

    public String getTownName() {
        return TownName;
    }

    public String getUpdateDate() {
        return UpdateDate;
    }

    public int getUploadStatus() {
        return uploadStatus;
    }

    public String getUserGuid() {
        return UserGuid;
    }

    public String getVacancyRate() {
        return VacancyRate;
    }

    public int getVillageNum() {
        return VillageNum;
    }

    public int getYears() {
        return Years;
    }

    public void setAddDate(String addDate) {
        AddDate = addDate;
    }

    public void setAttachId(String attachId) {
        AttachId = attachId;
    }

    public void setAveragePrice(double averagePrice) {
        AveragePrice = averagePrice;
    }

    public void setCityId(int cityId) {
        CityId = cityId;
    }

    public void setCityName(String cityName) {
        CityName = cityName;
    }

    public void setCommitteesNum(int committeesNum) {
        CommitteesNum = committeesNum;
    }

    public void setCommunityDetailName(String communityDetailName) {
        CommunityDetailName = communityDetailName;
    }

    public void setCommunityId(String communityId) {
        CommunityId = communityId;
    }

    public void setCommunityName(String communityName) {
        CommunityName = communityName;
    }

    public void setCommunityType(int communityType) {
        CommunityType = communityType;
    }

    public void setContacts(String contacts) {
        Contacts = contacts;
    }

    public void setContactsDuty(String contactsDuty) {
        ContactsDuty = contactsDuty;
    }

    public void setContactsTel(String contactsTel) {
        ContactsTel = contactsTel;
    }

    public void setDirectSampleType(int directSampleType) {
        DirectSampleType = directSampleType;
    }

    public void setDistrictId(String districtId) {
        DistrictId = districtId;
    }

    public void setDistrictName(String districtName) {
        DistrictName = districtName;
    }

    public void setDrawAddress(String drawAddress) {
        DrawAddress = drawAddress;
    }

    public void setDrawType(int drawType) {
        DrawType = drawType;
    }

    public void setGoOutNum(int goOutNum) {
        GoOutNum = goOutNum;
    }

    /**
     * this. is needed because the parameter shares the field's name. The other setters take a
     * lower-case parameter and assign directly.
     */
    public void setIMEI(String IMEI) {
        this.IMEI = IMEI;
    }

    public void setId(int id) {
        Id = id;
    }

    public void setIsChange(int isChange) {
        IsChange = isChange;
    }

    public void setIsDirectSampling(int isDirectSampling) {
        IsDirectSampling = isDirectSampling;
    }

    public void setLatitude(double latitude) {
        Latitude = latitude;
    }

    public void setLongitude(double longitude) {
        Longitude = longitude;
    }

    public void setMunicipalityId(String municipalityId) {
        MunicipalityId = municipalityId;
    }

    public void setMunicipalityName(String municipalityName) {
        MunicipalityName = municipalityName;
    }

    public void setNearbyDistrict(String nearbyDistrict) {
        NearbyDistrict = nearbyDistrict;
    }

    public void setOrderBy(long orderBy) {
        OrderBy = orderBy;
    }

    public void setOutsidersNum(int outsidersNum) {
        OutsidersNum = outsidersNum;
    }

    public void setProjectId(int projectId) {
        ProjectId = projectId;
    }

    public void setProvinceId(String provinceId) {
        ProvinceId = provinceId;
    }

    public void setProvinceName(String provinceName) {
        ProvinceName = provinceName;
    }

    public void setRemarks(String remarks) {
        Remarks = remarks;
    }

    public void setResidentNum(int residentNum) {
        ResidentNum = residentNum;
    }

    public void setRural(int rural) {
        Rural = rural;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public void setStep(int step) {
        Step = step;
    }

    public void setTotalNum(int totalNum) {
        TotalNum = totalNum;
    }

    public void setTotlePeNum(int totlePeNum) {
        TotlePeNum = totlePeNum;
    }

    public void setTownId(String townId) {
        TownId = townId;
    }

    public void setTownName(String townName) {
        TownName = townName;
    }

    public void setUpdateDate(String updateDate) {
        UpdateDate = updateDate;
    }

    /**
     * Like every setter in this class, stores the argument unchanged, with no validation.
     */
    public void setUploadStatus(int uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    public void setUserGuid(String userGuid) {
        UserGuid = userGuid;
    }

    /**
     * VacancyRate is taken as text exactly as passed, so a null argument stores null.
     */
    public void setVacancyRate(String vacancyRate) {
        VacancyRate = vacancyRate;
    }

    public void setVillageNum(int villageNum) {
        VillageNum = villageNum;
    }

    public void setYears(int years) {
        Years = years;
    }
}
