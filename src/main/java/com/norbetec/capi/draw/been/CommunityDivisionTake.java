/*
 * Maps one row of the CommunityDivisionTake table in CAPI.db through xUtils' @Table and @Column.
 * Each row records a CommunityId with an int CutAreaNum, a status, a project and user, and add,
 * update and upload dates. The getters and setters only copy fields. The upload annotations give
 * the PostCommunityDivisionTake path, with a %d Count value, and the sortNum of each uploaded
 * field.
 */
package com.norbetec.capi.draw.been;

import com.gardedex.annotation.UploadAnnotation;
import com.gardedex.annotation.UploadColumnAnnotation;
import com.gardedex.bean.BaseUploadBean;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "CommunityDivisionTake")
@UploadAnnotation(name = "抽中片区信息", tableName = "CommunityDivisionTake", dbName = "CAPI.db", isUploadAll = true, postUrl = "/api/Draw/DrawMap/PostCommunityDivisionTake?Count=%d")
public class CommunityDivisionTake extends BaseUploadBean implements Serializable {
    /**
     * Primary key, left out of upload by isUpload = false.
     */
    @Column(name = "Id", isId = true)
    @UploadColumnAnnotation(name = "Id", sortNum = Integer.MAX_VALUE, isUpload = false)
    private int Id;

    @Column(name = "AddDate")
    @UploadColumnAnnotation(name = "AddDate", sortNum = 3, isDate = true)
    private String AddDate;

    /**
     * Five fields are uploaded, with sortNum 1 to 5 in this order: CommunityId, CutAreaNum,
     * AddDate, Status, ProjectId.
     */
    @Column(name = "CommunityId")
    @UploadColumnAnnotation(name = "CommunityId", sortNum = 1)
    private String CommunityId;

    /**
     * CutAreaNum is an int with no range check, and reads 0 until set.
     */
    @Column(name = "CutAreaNum")
    @UploadColumnAnnotation(name = "CutAreaNum", sortNum = 2)
    private int CutAreaNum;

    @Column(name = "ProjectId")
    @UploadColumnAnnotation(name = "ProjectId", sortNum = 5)
    private int ProjectId;

    @Column(name = "Status")
    @UploadColumnAnnotation(name = "Status", sortNum = 4)
    private int Status;

    /**
     * UserGuid, updateDate, uploadDate and uploadStatus are stored but carry no upload column
     * annotation. The update column here is named updateDate, while CommunityDivision names its
     * column UpdateDate.
     */
    @Column(name = "UserGuid")
    private String UserGuid;

    @Column(name = "updateDate")
    private String updateDate;

    @Column(name = "uploadDate")
    private String uploadDate;

    @Column(name = "uploadStatus")
    private int uploadStatus;

    public String getAddDate() {
        return AddDate;
    }

    public String getCommunityId() {
        return CommunityId;
    }

    public int getCutAreaNum() {
        return CutAreaNum;
    }

    public int getId() {
        return Id;
    }

    public int getProjectId() {
        return ProjectId;
    }

    public int getStatus() {
        return Status;
    }

    public String getUpdateDate() {
        return updateDate;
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

    public void setCommunityId(String communityId) {
        CommunityId = communityId;
    }

    public void setCutAreaNum(int cutAreaNum) {
        CutAreaNum = cutAreaNum;
    }

    public void setId(int id) {
        Id = id;
    }

    public void setProjectId(int projectId) {
        ProjectId = projectId;
    }

    public void setStatus(int status) {
        Status = status;
    }

    /**
     * The field is the lower-case updateDate here, so this. is needed to reach it past the
     * parameter of the same name.
     */
    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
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
}
