/*
 * Maps one stored boundary point to the xUtils table BaiduLatLng in CAPI.db: a latitude and
 * longitude, its place No in the outline, and the community, project and attachment ids it
 * carries. The class-level UploadAnnotation names the upload table and a postUrl whose %d is a
 * format slot for a count. Each UploadColumnAnnotation's sortNum, 1 to 6, sets a column's place in
 * that upload. compareTo orders points by No, so sorting a list puts them in ascending No order.
 */
package com.norbetec.capi.draw.been;

import com.gardedex.annotation.UploadAnnotation;
import com.gardedex.annotation.UploadColumnAnnotation;
import com.gardedex.bean.BaseUploadBean;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "BaiduLatLng")
@UploadAnnotation(dbName = "CAPI.db", name = "社区边界信息", tableName = "BaiduLatLng", isUploadAll = true, postUrl = "/api/Draw/DrawMap/PostCommunityCoordinates?Count=%d")
public class BaiduLatLng extends BaseUploadBean implements Serializable, Comparable<BaiduLatLng> {
    /**
     * Primary key of the row (isId = true). It is marked isUpload = false and given sortNum
     * Integer.MAX_VALUE, so among annotated columns it ranks after all the others.
     */
    @Column(name = "Id", isId = true)
    @UploadColumnAnnotation(isUpload = false, name = "Id",sortNum = Integer.MAX_VALUE)
    private int Id;
    /**
     * AddDate and UserGuid, like uploadStatus below, carry no UploadColumnAnnotation, unlike the
     * columns numbered 1 to 6.
     */
    @Column(name = "AddDate")
    private String AddDate;
    @Column(name = "UserGuid")
    private String UserGuid;
    @Column(name = "No")
    @UploadColumnAnnotation(name = "No",sortNum = 1)
    private int No;
    @Column(name = "Latitude")
    @UploadColumnAnnotation(name = "Latitude", sortNum = 2)
    private double Latitude;
    @Column(name = "Longitude")
    @UploadColumnAnnotation(name = "Longitude", sortNum = 3)
    private double Longitude;
    @Column(name = "CommunityId")
    @UploadColumnAnnotation(name = "CommunityId", sortNum = 4)
    private String CommunityId;
    @Column(name = "ProjectId")
    @UploadColumnAnnotation(name = "ProjectId", sortNum = 5)
    private int ProjectId;
    @Column(name = "AttachId")
    @UploadColumnAnnotation(name = "AttachId", sortNum = 6)
    private String AttachId;
    @Column(name = "uploadStatus")
    private int uploadStatus;


    public String getAddDate() {
        return AddDate;
    }

    public String getAttachId() {
        return AttachId;
    }

    public String getCommunityId() {
        return CommunityId;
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

    public int getUploadStatus() {
        return uploadStatus;
    }

    public String getUserGuid() {
        return UserGuid;
    }

    public void setAddDate(String addDate) {
        AddDate = addDate;
    }

    public void setAttachId(String attachId) {
        AttachId = attachId;
    }

    public void setCommunityId(String communityId) {
        CommunityId = communityId;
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

    public void setUploadStatus(int uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    public void setUserGuid(String userGuid) {
        UserGuid = userGuid;
    }


    /**
     * Sorts by ascending No. Equal No values return 0.
     */
    @Override
    public int compareTo(BaiduLatLng data) {
        // Gives the same sign as Integer.compare(this.No, data.getNo()). With this.No = 2 and data
        // No = 5, 5 > 2 yields -1, so this point sorts first; 2 against 5 the other way round
        // falls through to 1. A null argument throws NullPointerException.
        return data.getNo() > this.No ? -1 : (data.getNo() == this.No ? 0 : 1);
    }
}
