/*
 * Maps one filing record to the SampleFilingRecord table in CAPI.db and also describes it for
 * upload through the com.gardedex annotations. The class annotation gives a posting path with a
 * count placeholder and a query that picks rows whose uploadStatus is not 1. A row therefore stays
 * in that query until its status becomes 1, the value the field note marks as confirmed. Each
 * uploaded field carries both a storage column and an upload column description.
 */
package com.norbetec.capi.bean;

import com.gardedex.annotation.UploadAnnotation;
import com.gardedex.annotation.UploadColumnAnnotation;
import com.gardedex.bean.BaseUploadBean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 报备记录
 */
@UploadAnnotation(name = "报备数据", dbName = "CAPI.db", tableName = "SampleFilingRecord",
        isUploadAll = true, postUrl = "/api/CAPI/InterviewSample/PostSampleFilingRecord?Count=%d",
        sql = "select * from %s where uploadStatus != 1")
@Table(name = "SampleFilingRecord")
public class SampleFilingRecord extends BaseUploadBean {

    /**
     * Upload columns are numbered 1 to 7 by sortNum without gaps or repeats, and AddDate is the
     * only one flagged isDate.
     */
    @UploadColumnAnnotation(name = "AddDate", isDate = true, sortNum = 6)
    @Column(name = "AddDate")
    private String AddDate;

    /**
     * id takes the last sortNum but is marked isUpload = false, and it is also the table key.
     */
    @UploadColumnAnnotation(isUpload = false, name = "id", sortNum = 7)
    @Column(name = "id", isId = true)
    private int id;

    @UploadColumnAnnotation(name = "MsgType", sortNum = 3)
    @Column(name = "MsgType")
    private String MsgType;

    @UploadColumnAnnotation(name = "ProjectId", sortNum = 1)
    @Column(name = "ProjectId")
    private int ProjectId;

    @UploadColumnAnnotation(name = "Remark", sortNum = 4)
    @Column(name = "Remark")
    private String Remark;

    @UploadColumnAnnotation(name = "Sid", sortNum = 2)
    @Column(name = "Sid")
    private String Sid;

    /**
     * uploadStatus has no upload annotation, and its column is the one the class-level query
     * filters on, so renaming it breaks that query.
     */
    @Column(name = "uploadStatus")
    private int uploadStatus;//0上传 1确认

    @UploadColumnAnnotation(name = "UserGuid", sortNum = 5)
    @Column(name = "UserGuid")
    private String UserGuid;

    public String getAddDate() {
        return AddDate;
    }

    public int getId() {
        return id;
    }

    public String getMsgType() {
        return MsgType;
    }

    public int getProjectId() {
        return ProjectId;
    }

    public String getRemark() {
        return Remark;
    }

    public String getSid() {
        return Sid;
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

    public void setId(int id) {
        this.id = id;
    }

    public void setMsgType(String msgType) {
        MsgType = msgType;
    }

    public void setProjectId(int projectId) {
        ProjectId = projectId;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public void setSid(String sid) {
        Sid = sid;
    }

    public void setUploadStatus(int uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    public void setUserGuid(String userGuid) {
        UserGuid = userGuid;
    }
}
