/*
 * Maps one household row to the xUtils table BuildingsDetailInfo in CAPI.db: name and phone,
 * floor, unit and building number, coordinates, and region ids and names from province down to
 * community. The class-level UploadAnnotation sets the upload table, a postUrl with a %d format
 * slot for a count, and uploadAllCount = 30. The sortNum of each UploadColumnAnnotation runs 1 to
 * 32 without gaps and fixes the order of the uploaded columns. Id, DrawUser, IMEI and uploadStatus
 * sit outside that numbered run, and compareTo sorts households by No.
 */
package com.norbetec.capi.draw.been;

import com.gardedex.annotation.UploadAnnotation;
import com.gardedex.annotation.UploadColumnAnnotation;
import com.gardedex.bean.BaseUploadBean;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * The table name here and tableName in UploadAnnotation are the same string, and dbName CAPI.db is
 * shared with BuildingsInfo and BaiduLatLng.
 */
@Table(name = "BuildingsDetailInfo")
@UploadAnnotation(dbName = "CAPI.db", tableName = "BuildingsDetailInfo", name = "住户信息", isUploadAll = true, uploadAllCount = 30, postUrl = "/api/Draw/DrawMap/PostBuldUnitHousehold?Count=%d")
public class BuildingsDetailInfo extends BaseUploadBean implements Serializable, Comparable<BuildingsDetailInfo> {
    /**
     * Local primary key; isUpload = false and sortNum Integer.MAX_VALUE set it apart from the
     * numbered columns.
     */
    @Column(name = "Id", isId = true)
    @UploadColumnAnnotation(isUpload = false, name = "Id",sortNum = Integer.MAX_VALUE)
    private int Id;
    /**
     * A new uploaded column needs its own sortNum; the values in this class run 1 to 32 with each
     * used once.
     */
    @Column(name = "ProjectId")
    @UploadColumnAnnotation(name = "ProjectId", sortNum = 1)
    private int ProjectId;
    @Column(name = "HouseholdName")
    @UploadColumnAnnotation(name = "HouseholdName", sortNum = 2)
    private String HouseholdName;
    @Column(name = "HouseholdTel")
    @UploadColumnAnnotation(name = "HouseholdTel", sortNum = 3)
    private String HouseholdTel;
    /**
     * FloorNo is kept as text while HouseholdNo below is an int, so floor labels are not limited
     * to numbers.
     */
    @Column(name = "FloorNo")
    @UploadColumnAnnotation(name = "FloorNo", sortNum = 4)
    private String FloorNo;
    @Column(name = "HouseholdNo")
    @UploadColumnAnnotation(name = "HouseholdNo", sortNum = 5)
    private int HouseholdNo;
    @Column(name = "IsEmpty")
    @UploadColumnAnnotation(name = "IsEmpty", sortNum = 6)
    private int IsEmpty;
    @Column(name = "BuildingsNo")
    @UploadColumnAnnotation(name = "BuildingsNo", sortNum = 7)
    private String BuildingsNo;
    /**
     * No is the only field compareTo reads; two households with the same No compare as equal.
     */
    @Column(name = "No")
    @UploadColumnAnnotation(name = "No", sortNum = 8)
    private int No;
    /**
     * VillageName and Address repeat, on each household row, columns of the same names in
     * BuildingsInfo.
     */
    @Column(name = "VillageName")
    @UploadColumnAnnotation(name = "VillageName", sortNum = 9)
    private String VillageName;
    @Column(name = "Address")
    @UploadColumnAnnotation(name = "Address", sortNum = 10)
    private String Address;
    /**
     * HouseholdGuid and UnitGuid are plain String columns; nothing in this class generates or
     * checks them.
     */
    @Column(name = "HouseholdGuid")
    @UploadColumnAnnotation(name = "HouseholdGuid", sortNum = 11)
    private String HouseholdGuid;
    /**
     * UnitGuid, CurrentUnit and BuildingsNo use the same column names as in BuildingsInfo.
     */
    @Column(name = "UnitGuid")
    @UploadColumnAnnotation(name = "UnitGuid", sortNum = 12)
    private String UnitGuid;
    @Column(name = "CurrentUnit")
    @UploadColumnAnnotation(name = "CurrentUnit", sortNum = 13)
    private int CurrentUnit;
    /**
     * Latitude and Longitude are doubles, so an unset point reads 0.0, 0.0 rather than null.
     */
    @Column(name = "Latitude")
    @UploadColumnAnnotation(name = "Latitude", sortNum = 14)
    private double Latitude;
    @Column(name = "Longitude")
    @UploadColumnAnnotation(name = "Longitude", sortNum = 15)
    private double Longitude;
    /**
     * Province, municipality, district, town and community ids are stored as text, while CityId
     * further down is an int.
     */
    @Column(name = "ProvinceId")
    @UploadColumnAnnotation(name = "ProvinceId", sortNum = 16)
    private String ProvinceId;
    @Column(name = "ProvinceName")
    @UploadColumnAnnotation(name = "ProvinceName", sortNum = 17)
    private String ProvinceName;
    @Column(name = "MunicipalityId")
    @UploadColumnAnnotation(name = "MunicipalityId", sortNum = 18)
    private String MunicipalityId;
    @Column(name = "MunicipalityName")
    @UploadColumnAnnotation(name = "MunicipalityName", sortNum = 19)
    private String MunicipalityName;
    @Column(name = "DistrictId")
    @UploadColumnAnnotation(name = "DistrictId", sortNum = 20)
    private String DistrictId;
    @Column(name = "DistrictName")
    @UploadColumnAnnotation(name = "DistrictName", sortNum = 21)
    private String DistrictName;
    @Column(name = "TownId")
    @UploadColumnAnnotation(name = "TownId", sortNum = 22)
    private String TownId;
    @Column(name = "TownName")
    @UploadColumnAnnotation(name = "TownName", sortNum = 23)
    private String TownName;
    @Column(name = "CommunityId")
    @UploadColumnAnnotation(name = "CommunityId", sortNum = 24)
    private String CommunityId;
    @Column(name = "CommunityName")
    @UploadColumnAnnotation(name = "CommunityName", sortNum = 25)
    private String CommunityName;
    /**
     * Unlike the other region ids, an unset CityId reads 0, not null.
     */
    @Column(name = "CityId")
    @UploadColumnAnnotation(name = "CityId", sortNum = 26)
    private int CityId;
    @Column(name = "CityName")
    @UploadColumnAnnotation(name = "CityName", sortNum = 27)
    private String CityName;
    @Column(name = "UserGuid")
    @UploadColumnAnnotation(name = "UserGuid", sortNum = 28)
    private String UserGuid;
    /**
     * DrawUser has a column but no UploadColumnAnnotation, so it is absent from the numbered
     * upload order.
     */
    @Column(name = "DrawUser")
    private String DrawUser;
    /**
     * AddDate and UpdateDate are flagged isDate = true yet held as String. No method here parses
     * or checks their format, so any text, including null, is stored as given.
     */
    @Column(name = "AddDate")
    @UploadColumnAnnotation(name = "AddDate", sortNum = 29, isDate = true)
    private String AddDate;
    @Column(name = "UpdateDate")
    @UploadColumnAnnotation(name = "UpdateDate", sortNum = 30, isDate = true)
    private String UpdateDate;
    /**
     * Status is an int column uploaded as sortNum 31; no method here limits its values.
     */
    @Column(name = "Status")
    @UploadColumnAnnotation(name = "Status", sortNum = 31)
    private int Status;
    @Column(name = "Remark")
    @UploadColumnAnnotation(name = "Remark", sortNum = 32)
    private String Remark;
    /**
     * IMEI and uploadStatus are stored columns outside the numbered upload order; an unset
     * uploadStatus reads 0.
     */
    @Column(name = "IMEI")
    private String IMEI;
    @Column(name = "uploadStatus")
    private int uploadStatus;

    /**
     * Accessors below read and write fields directly with no checks; a null String passes through
     * unchanged, and a field never set returns 0, 0.0 or null.
     */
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

    public String getCommunityName() {
        return CommunityName;
    }

    public int getCurrentUnit() {
        return CurrentUnit;
    }

    public String getDistrictId() {
        return DistrictId;
    }

    public String getDistrictName() {
        return DistrictName;
    }

    public String getDrawUser() {
        return DrawUser;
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

    public String getMunicipalityId() {
        return MunicipalityId;
    }

    public String getMunicipalityName() {
        return MunicipalityName;
    }

    public int getNo() {
        return No;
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

    public String getRemark() {
        return Remark;
    }

    public int getStatus() {
        return Status;
    }

    public String getTownId() {
        return TownId;
    }

    public String getTownName() {
        return TownName;
    }

    public String getUnitGuid() {
        return UnitGuid;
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

    public String getVillageName() {
        return VillageName;
    }

    public void setAddDate(String addDate) {
        AddDate = addDate;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public void setBuildingsNo(String buildingsNo) {
        BuildingsNo = buildingsNo;
    }

    public void setCityId(int cityId) {
        CityId = cityId;
    }

    public void setCityName(String cityName) {
        CityName = cityName;
    }

    public void setCommunityId(String communityId) {
        CommunityId = communityId;
    }

    public void setCommunityName(String communityName) {
        CommunityName = communityName;
    }

    public void setCurrentUnit(int currentUnit) {
        CurrentUnit = currentUnit;
    }

    public void setDistrictId(String districtId) {
        DistrictId = districtId;
    }

    public void setDistrictName(String districtName) {
        DistrictName = districtName;
    }

    public void setDrawUser(String drawUser) {
        DrawUser = drawUser;
    }

    public void setFloorNo(String floorNo) {
        FloorNo = floorNo;
    }

    public void setHouseholdGuid(String householdGuid) {
        HouseholdGuid = householdGuid;
    }

    public void setHouseholdName(String householdName) {
        HouseholdName = householdName;
    }

    public void setHouseholdNo(int householdNo) {
        HouseholdNo = householdNo;
    }

    public void setHouseholdTel(String householdTel) {
        HouseholdTel = householdTel;
    }

    /**
     * The parameter shares the field name, hence this.IMEI; the other setters write capitalized
     * fields without this.
     */
    public void setIMEI(String IMEI) {
        this.IMEI = IMEI;
    }

    public void setId(int id) {
        Id = id;
    }

    public void setIsEmpty(int isEmpty) {
        IsEmpty = isEmpty;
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

    public void setNo(int no) {
        No = no;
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

    public void setRemark(String remark) {
        Remark = remark;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public void setTownId(String townId) {
        TownId = townId;
    }

    public void setTownName(String townName) {
        TownName = townName;
    }

    public void setUnitGuid(String unitGuid) {
        UnitGuid = unitGuid;
    }

    public void setUpdateDate(String updateDate) {
        UpdateDate = updateDate;
    }

    public void setUploadStatus(int uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    public void setUserGuid(String userGuid) {
        UserGuid = userGuid;
    }

    public void setVillageName(String villageName) {
        VillageName = villageName;
    }

    /**
     * Ordering rule: ascending No, and equal No returns 0.
     */
    @Override
    public int compareTo(BuildingsDetailInfo data) {
        // Ascending by No. With this.No = 3 against data No = 7, Integer.compare(3, 7) is -1, so
        // this household comes first; equal No gives 0. Integer.compare avoids the overflow that
        // subtracting two ints can cause, and a null argument throws NullPointerException.
        return Integer.compare(this.No, data.getNo());
    }
}
