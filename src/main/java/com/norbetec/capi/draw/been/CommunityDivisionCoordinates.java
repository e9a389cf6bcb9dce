/*
 * Maps one row of the CommunityDivisionCoordinates table in CAPI.db to a bean through xUtils'
 * @Table and @Column, and its accessors only read and write the fields. Each row carries a
 * latitude/longitude pair plus CommunityId, AttachId, ProjectId and Status. The upload annotations
 * point at the PostCommunityDivisionCoordinates path, with a %d Count value, and give each
 * uploaded field its sortNum.
 */
package com.norbetec.capi.draw.been;

import com.gardedex.annotation.UploadAnnotation;
import com.gardedex.annotation.UploadColumnAnnotation;
import com.gardedex.bean.BaseUploadBean;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "CommunityDivisionCoordinates")
@UploadAnnotation(name = "社区分割坐标", tableName = "CommunityDivisionCoordinates", dbName = "CAPI.db", isUploadAll = true, postUrl = "/api/Draw/DrawMap/PostCommunityDivisionCoordinates?Count=%d")
public class CommunityDivisionCoordinates extends BaseUploadBean implements Serializable {
    /**
     * Primary key, excluded from upload by isUpload = false, with sortNum Integer.MAX_VALUE as in
     * the other classes of this package.
     */
    @Column(name = "Id", isId = true)
    @UploadColumnAnnotation(name = "Id", sortNum = Integer.MAX_VALUE,isUpload = false)
    private int Id;

    @Column(name = "AddDate")
    @UploadColumnAnnotation(name = "AddDate", sortNum = 4,isDate = true)
    private String AddDate;

    @Column(name = "AttachId")
    @UploadColumnAnnotation(name = "AttachId", sortNum = 7)
    private String AttachId;

    @Column(name = "CommunityId")
    @UploadColumnAnnotation(name = "CommunityId", sortNum = 3)
    private String CommunityId;

    /**
     * Uploaded columns use sortNum 1 to 7 with no gaps or repeats: Latitude 1, Longitude 2,
     * CommunityId 3, AddDate 4, Status 5, ProjectId 6, AttachId 7. Both coordinates are 0.0 until
     * set, so an unset point looks the same as one at 0,0.
     */
    @Column(name = "Latitude")
    @UploadColumnAnnotation(name = "Latitude", sortNum = 1)
    private double Latitude;

    @Column(name = "Longitude")
    @UploadColumnAnnotation(name = "Longitude", sortNum = 2)
    private double Longitude;

    @Column(name = "ProjectId")
    @UploadColumnAnnotation(name = "ProjectId", sortNum = 6)
    private int ProjectId;

    @Column(name = "Status")
    @UploadColumnAnnotation(name = "Status", sortNum = 5)
    private int Status;

    /**
     * uploadStatus and UserGuid have columns but no upload column annotation. Unlike
     * CommunityDivision and CommunityDivisionTake, this class has no uploadDate or update date
     * column.
     */
    @Column(name = "uploadStatus")
    private int uploadStatus;

    @Column(name = "UserGuid")
    private String UserGuid;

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

    public int getProjectId() {
        return ProjectId;
    }

    public int getStatus() {
        return Status;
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

    public void setProjectId(int projectId) {
        ProjectId = projectId;
    }

    public void setStatus(int status) {
        Status = status;
    }

    /**
     * Setters assign whatever value they receive. This one needs this. because its parameter
     * shares the field's name.
     */
    public void setUploadStatus(int uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    public void setUserGuid(String userGuid) {
        UserGuid = userGuid;
    }
}
