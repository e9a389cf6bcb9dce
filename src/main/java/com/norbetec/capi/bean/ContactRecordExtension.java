/*
 * Holds one question's answer for a sample (Sid) and a surveyed household (UserGuid) as a row of
 * the xUtils "ContactRecordExtension" table. QuestionValue keeps the option index and ValueDesc
 * keeps the matching option text. It is a plain holder with no checks, so callers must keep
 * AddDate in the documented text format and UploadStatus within 0, 1, 2 and -1.
 */
package com.norbetec.capi.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 联系记录扩展
 * 对应SQLite中的一张数据表
 */
@Table(name = "ContactRecordExtension")
public class ContactRecordExtension {
    /**
     * 新增时间，yyyy-MM-dd HH:mm:ss
     */
    @Column(name = "AddDate")
    private String AddDate;
    /**
     * 数据库ID
     */
    @Column(name = "DBGuid")
    private String DBGuid;
    @Column(isId = true, name = "Id")
    private int Id;
    @Column(name = "QuestionName")
    private String QuestionName;
    @Column(name = "QuestionText")
    private String QuestionText;
    /**
     * 问题Value的索引
     */
    @Column(name = "QuestionValue")
    private String QuestionValue;
    /**
     * 备注
     */
    @Column(name = "Remark")
    private String Remark;
    /**
     * Sid has no comment of its own. In Data and Attachs, the column of the same name holds the
     * sample Guid.
     */
    @Column(name = "Sid")
    private String Sid;
    /**
     * 上传状态
     * 未上传或新增的为0
     * 已上传为1
     * 正在上传为2
     * 上传失败为-1
     */
    @Column(name = "UploadStatus")
    private int UploadStatus;
    /**
     * 被调查户Guid
     */
    @Column(name = "UserGuid")
    private String UserGuid;
    /**
     * 获取问题答案索引的选项内容，多个选项以顿号的方式表达
     */
    @Column(name = "ValueDesc")
    private String ValueDesc;


    public String getAddDate() {
        return AddDate;
    }

    public String getDBGuid() {
        return DBGuid;
    }

    public int getId() {
        return Id;
    }

    public String getQuestionName() {
        return QuestionName;
    }

    public String getQuestionText() {
        return QuestionText;
    }

    public String getQuestionValue() {
        return QuestionValue;
    }

    public String getRemark() {
        return Remark;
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

    public String getValueDesc() {
        return ValueDesc;
    }

    /**
     * The value is stored as given; nothing here parses or checks the yyyy-MM-dd HH:mm:ss format.
     */
    public void setAddDate(String addDate) {
        AddDate = addDate;
    }

    public void setDBGuid(String DBGuid) {
        this.DBGuid = DBGuid;
    }

    public void setId(int id) {
        Id = id;
    }

    public void setQuestionName(String questionName) {
        QuestionName = questionName;
    }

    public void setQuestionText(String questionText) {
        QuestionText = questionText;
    }

    public void setQuestionValue(String questionValue) {
        QuestionValue = questionValue;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public void setSid(String sid) {
        Sid = sid;
    }

    /**
     * A new record starts at 0, meaning not uploaded, because int fields default to 0.
     */
    public void setUploadStatus(int uploadStatus) {
        UploadStatus = uploadStatus;
    }

    public void setUserGuid(String userGuid) {
        UserGuid = userGuid;
    }

    /**
     * ValueDesc is stored separately from QuestionValue, so setting one does not update the other.
     */
    public void setValueDesc(String valueDesc) {
        ValueDesc = valueDesc;
    }
}
