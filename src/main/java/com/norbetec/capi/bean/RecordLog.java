/*
 * Maps one row of the RecordLog table, which tracks a recording upload. A row holds the sample
 * Sid, the user, the device IMEI, the question name and page, a database GUID, an upload status
 * and a stop flag. Each column is a private field with its own getter and setter and no logic.
 */
package com.norbetec.capi.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 录音上传 记录
 */
@Table(name = "RecordLog")
public class RecordLog {

    /**
     * addDate is kept as text, like most dates in these beans.
     */
    @Column(name = "addDate")
    private String addDate;

    @Column(name = "DbGuid")
    private String DbGuid;

    /**
     * IMEI is kept as a string, so leading zeros and any length survive unchanged.
     */
    @Column(name = "IMEI")
    private String IMEI;

    @Column(isId = true, name = "Id")
    private int Id;

    /**
     * The field is an int, so a new instance starts at 0 until the setter stores 1.
     */
    @Column(name = "isStopRecord")
    private int isStopRecord;//异常停止录音 1

    @Column(name = "questionName")
    private String questionName;

    @Column(name = "questionPage")
    private String questionPage;

    @Column(name = "Sid")
    private String Sid;

    /**
     * UploadStatus is an int with no values fixed in this class, and a new instance starts at 0.
     */
    @Column(name = "UploadStatus")
    private int UploadStatus;

    @Column(name = "UserGuid")
    private String UserGuid;

    public String getAddDate() {
        return addDate;
    }

    public String getDbGuid() {
        return DbGuid;
    }

    public String getIMEI() {
        return IMEI;
    }

    public int getId() {
        return Id;
    }

    public int getIsStopRecord() {
        return isStopRecord;
    }

    public String getQuestionName() {
        return questionName;
    }

    public String getQuestionPage() {
        return questionPage;
    }

    public String getSid() {
        return Sid;
    }

    public int getUploadStatus() {
        return UploadStatus;
    }

    public String getUserGuid() {
        return UserGuid;
    }

    public void setAddDate(String addDate) {
        this.addDate = addDate;
    }

    public void setDbGuid(String dbGuid) {
        DbGuid = dbGuid;
    }

    public void setIMEI(String IMEI) {
        this.IMEI = IMEI;
    }

    public void setId(int id) {
        Id = id;
    }

    public void setIsStopRecord(int isStopRecord) {
        this.isStopRecord = isStopRecord;
    }

    public void setQuestionName(String questionName) {
        this.questionName = questionName;
    }

    public void setQuestionPage(String questionPage) {
        this.questionPage = questionPage;
    }

    public void setSid(String sid) {
        Sid = sid;
    }

    public void setUploadStatus(int uploadStatus) {
        UploadStatus = uploadStatus;
    }

    public void setUserGuid(String userGuid) {
        UserGuid = userGuid;
    }
}
