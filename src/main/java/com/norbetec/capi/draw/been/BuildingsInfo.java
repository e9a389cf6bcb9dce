/*
 * Maps one building record to the xUtils table BuildingsInfo in CAPI.db: building number, village
 * and address, floor and unit counts, unit numbering and guids, coordinates, community, dates and
 * status. The class-level UploadAnnotation sets the upload table and a postUrl with a %d format
 * slot for a count. Each UploadColumnAnnotation's sortNum, 1 to 24, fixes the order of uploaded
 * columns. compareTo orders buildings by their BuildingsNo text in three stages: first its opening
 * character, then the text before any trailing digits, then the number that follows the leading
 * letters.
 */
package com.norbetec.capi.draw.been;

import com.gardedex.annotation.UploadAnnotation;
import com.gardedex.annotation.UploadColumnAnnotation;
import com.gardedex.bean.BaseUploadBean;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * Unlike BuildingsDetailInfo, this UploadAnnotation sets no uploadAllCount.
 */
@Table(name = "BuildingsInfo")
@UploadAnnotation(dbName = "CAPI.db", tableName = "BuildingsInfo", name = "建筑物信息", isUploadAll = true, postUrl = "/api/Draw/DrawMap/PostBuldUnitNew?Count=%d")
public class BuildingsInfo extends BaseUploadBean implements Serializable, Comparable<BuildingsInfo> {
    /**
     * Local primary key; isUpload = false with sortNum Integer.MAX_VALUE keeps it apart from the 1
     * to 24 run.
     */
    @Column(name = "Id", isId = true)
    @UploadColumnAnnotation(isUpload = false, name = "Id",sortNum = Integer.MAX_VALUE)
    private int Id;
    @Column(name = "ProjectId")
    @UploadColumnAnnotation(name = "ProjectId", sortNum = 1)
    private int ProjectId;
    /**
     * BuildingsNo is the sort key for compareTo, and it must be non-null and at least one
     * character long there, or sorting throws.
     */
    @Column(name = "BuildingsNo")
    @UploadColumnAnnotation(name = "BuildingsNo", sortNum = 2)
    private String BuildingsNo;
    @Column(name = "VillageName")
    @UploadColumnAnnotation(name = "VillageName", sortNum = 3)
    private String VillageName;
    @Column(name = "Address")
    @UploadColumnAnnotation(name = "Address", sortNum = 4)
    private String Address;
    /**
     * FloorNum, UpNum, DownNum and FloorPerNum are plain ints; nothing here checks that they agree
     * with one another.
     */
    @Column(name = "FloorNum")
    @UploadColumnAnnotation(name = "FloorNum", sortNum = 5)
    private int FloorNum;
    @Column(name = "UpNum")
    @UploadColumnAnnotation(name = "UpNum", sortNum = 6)
    private int UpNum;
    @Column(name = "DownNum")
    @UploadColumnAnnotation(name = "DownNum", sortNum = 7)
    private int DownNum;
    @Column(name = "FloorPerNum")
    @UploadColumnAnnotation(name = "FloorPerNum", sortNum = 8)
    private int FloorPerNum;
    /**
     * The name BulidingGuid appears in both annotations and in the accessor names; renaming one
     * without the others makes the column and property names differ.
     */
    @Column(name = "BulidingGuid")
    @UploadColumnAnnotation(name = "BulidingGuid", sortNum = 9)
    private String BulidingGuid;
    @Column(name = "UnitGuid")
    @UploadColumnAnnotation(name = "UnitGuid", sortNum = 10)
    private String UnitGuid;
    /**
     * CurrentUnit and UnitNum are ints, so an unset value reads 0.
     */
    @Column(name = "CurrentUnit")
    @UploadColumnAnnotation(name = "CurrentUnit", sortNum = 11)
    private int CurrentUnit;
    @Column(name = "UnitNum")
    @UploadColumnAnnotation(name = "UnitNum", sortNum = 12)
    private int UnitNum;
    /**
     * Latitude and Longitude are doubles, so an unset point reads 0.0, 0.0.
     */
    @Column(name = "Latitude")
    @UploadColumnAnnotation(name = "Latitude", sortNum = 13)
    private double Latitude;
    @Column(name = "Longitude")
    @UploadColumnAnnotation(name = "Longitude", sortNum = 14)
    private double Longitude;
    @Column(name = "CommunityId")
    @UploadColumnAnnotation(name = "CommunityId", sortNum = 15)
    private String CommunityId;
    /**
     * UpdateDate and AddDate are flagged isDate = true but stored as String with no parsing here.
     */
    @Column(name = "UpdateDate")
    @UploadColumnAnnotation(name = "UpdateDate", sortNum = 16, isDate = true)
    private String UpdateDate;
    @Column(name = "CityId")
    @UploadColumnAnnotation(name = "CityId", sortNum = 17)
    private int CityId;
    @Column(name = "CityName")
    @UploadColumnAnnotation(name = "CityName", sortNum = 18)
    private String CityName;
    @Column(name = "UserGuid")
    @UploadColumnAnnotation(name = "UserGuid", sortNum = 19)
    private String UserGuid;
    @Column(name = "AddDate")
    @UploadColumnAnnotation(name = "AddDate", sortNum = 20, isDate = true)
    private String AddDate;
    @Column(name = "Status")
    @UploadColumnAnnotation(name = "Status", sortNum = 21)
    private int Status;
    /**
     * UnitAddress and DrawAddress are text columns separate from Address, uploaded at sortNum 22
     * and 23.
     */
    @Column(name = "UnitAddress")
    @UploadColumnAnnotation(name = "UnitAddress", sortNum = 22)
    private String UnitAddress;
    @Column(name = "DrawAddress")
    @UploadColumnAnnotation(name = "DrawAddress", sortNum = 23)
    private String DrawAddress;
    @Column(name = "Remark")
    @UploadColumnAnnotation(name = "Remark", sortNum = 24)
    private String Remark;
    /**
     * IMEI, uploadStatus and uploadDate are local columns without an UploadColumnAnnotation;
     * uploadDate is also a String with no format check.
     */
    @Column(name = "IMEI")
    private String IMEI;
    @Column(name = "uploadStatus")
    private int uploadStatus;
    @Column(name = "uploadDate")
    private String uploadDate;


    /**
     * Accessors below read and write fields directly with no validation. setBuildingsNo accepts
     * null or empty text, which compareTo then rejects with an exception.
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

    public String getBulidingGuid() {
        return BulidingGuid;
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

    public int getDownNum() {
        return DownNum;
    }

    public String getDrawAddress() {
        return DrawAddress;
    }

    public int getFloorNum() {
        return FloorNum;
    }

    public int getFloorPerNum() {
        return FloorPerNum;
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

    public int getProjectId() {
        return ProjectId;
    }

    public String getRemark() {
        return Remark;
    }

    public int getStatus() {
        return Status;
    }

    public String getUnitAddress() {
        return UnitAddress;
    }

    public String getUnitGuid() {
        return UnitGuid;
    }

    public int getUnitNum() {
        return UnitNum;
    }

    public int getUpNum() {
        return UpNum;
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

    public void setBulidingGuid(String bulidingGuid) {
        BulidingGuid = bulidingGuid;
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

    public void setCurrentUnit(int currentUnit) {
        CurrentUnit = currentUnit;
    }

    public void setDownNum(int downNum) {
        DownNum = downNum;
    }

    public void setDrawAddress(String drawAddress) {
        DrawAddress = drawAddress;
    }

    public void setFloorNum(int floorNum) {
        FloorNum = floorNum;
    }

    public void setFloorPerNum(int floorPerNum) {
        FloorPerNum = floorPerNum;
    }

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

    public void setProjectId(int projectId) {
        ProjectId = projectId;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public void setUnitAddress(String unitAddress) {
        UnitAddress = unitAddress;
    }

    public void setUnitGuid(String unitGuid) {
        UnitGuid = unitGuid;
    }

    public void setUnitNum(int unitNum) {
        UnitNum = unitNum;
    }

    public void setUpNum(int upNum) {
        UpNum = upNum;
    }

    public void setUpdateDate(String updateDate) {
        UpdateDate = updateDate;
    }

    public void setUploadDate(String uploadDate) {
        this.uploadDate = uploadDate;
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
     * Precondition: both BuildingsNo values are non-null and non-empty, since charAt(0) throws
     * StringIndexOutOfBoundsException on an empty string and a null throws NullPointerException.
     * The first stage that finds a difference decides the result.
     */
    @Override
    public int compareTo(BuildingsInfo data) {
        // str1 belongs to the other building and str2 to this one, so a negative result places
        // this building first.
        String str1 = data.getBuildingsNo();
        String str2 = this.BuildingsNo;

        // The opening character is compared by char code and with case kept. For this "A5" against
        // "B1", 'B' > 'A' gives -1, so A5 comes first whatever the numbers are.
        if(str1.charAt(0) > str2.charAt(0)) return -1;
        if(str1.charAt(0) < str2.charAt(0)) return 1;

        // compare the parts without trailing digits first
        int result = str1.replaceAll("\\d+$", "").compareToIgnoreCase(str2.replaceAll("\\d+$", ""));
        if (result != 0) {
            return result;
        }
        // then the numeric part after the leading letters
        String t1 = str1.replaceAll("^[a-zA-Z]+", "");
        String t2 = str2.replaceAll("^[a-zA-Z]+", "");
        // If the other number has no digits after its letters, the result is -1. If only this one
        // has none, the result is 1. If both have none, it is 0.
        if("".equals(t1)) return "".equals(t2) ? 0 : -1;
        if("".equals(t2)) return 1;
        // Example: this is "A3" and the other is "A12", so t1 = "12" and t2 = "3". Since 3 > 12 is
        // false, the result is -1 and A3 sorts before A12. Equal values, such as "A03" against
        // "A3", give 0. parseInt throws NumberFormatException when the text after the
        // letters is not all digits (for example "A1B2" against "A1B3") or is beyond int range.
        return Integer.compare(Integer.parseInt(t2), Integer.parseInt(t1));
    }
}
