/*
 * Describes one operation-log record for upload. The class-level annotation names the
 * questionnaire database, a per-questionnaire table pattern and the post endpoint. Each field's
 * UploadColumnAnnotation gives its column name and position. Unlike SectionExtend, it has no
 * xUtils table mapping. Its values are reached through getters and setters, except GridValue,
 * OldEx and NewEx, which are public fields.
 */
package com.gardedex.bean;

import com.gardedex.annotation.UploadAnnotation;
import com.gardedex.annotation.UploadColumnAnnotation;

/**
 * tableName "%s_ADT" takes one string. postUrl takes a string for QuestionnaireName and then an
 * integer totalCount, in that order.
 */
@UploadAnnotation(dbName = "questionnaire.db", name = "问卷操作日志", tableName = "%s_ADT", isUploadAll = true, postUrl = "/api/CAPI/Questionnaire/PostADT?QuestionnaireName=%s&totalCount=%d&newType=0")
public class UploadADTEntity extends BaseUploadBean{
    @UploadColumnAnnotation(name = "SessionId", sortNum = 1)
    private String sessionId;
    @UploadColumnAnnotation(name = "DBGuid", sortNum = 2)
    private String dBGuid;
    /**
     * eventTime is a long and has no getter or setter in this class.
     */
    @UploadColumnAnnotation(name = "EventTime", sortNum = 3)
    private long eventTime;
    @UploadColumnAnnotation(name = "LastedSeconds", sortNum = 4)
    private int lastedSeconds;
    @UploadColumnAnnotation(name = "QuestionName", sortNum = 5)
    private String QuestionName;
    @UploadColumnAnnotation(name = "AdtType", sortNum = 6)
    private int AdtType;
    @UploadColumnAnnotation(name = "EventKind", sortNum = 7)
    private String EventKind;
    @UploadColumnAnnotation(name = "OldValue", sortNum = 8)
    private String OldValue;
    @UploadColumnAnnotation(name = "NewValue", sortNum = 9)
    private String NewValue;
    @UploadColumnAnnotation(name = "OldRemark", sortNum = 10)
    private String OldRemark;
    @UploadColumnAnnotation(name = "NewRemark", sortNum = 11)
    private String NewRemark;
    @UploadColumnAnnotation(name = "AnswerValidateStatus", sortNum = 12)
    private String AnswerValidateStatus;
    /**
     * Stored in userEmail but uploaded under the name "userName", which matches
     * QuestionColumns.userName.
     */
    @UploadColumnAnnotation(name = "userName", sortNum = 13)
    private String userEmail;

    @UploadColumnAnnotation(name = "GridValue", sortNum = 14)
    public String GridValue;

    @UploadColumnAnnotation(name = "OldEx", sortNum = 15)
    public String OldEx;

    @UploadColumnAnnotation(name = "NewEx", sortNum = 16)
    public String NewEx;

    /**
     * Id has isUpload false, so it is marked out of the upload while still holding sortNum 17.
     */
    @UploadColumnAnnotation(name = "id", sortNum = 17,isUpload = false)
    private int Id;

    /**
     * isExistOnserver has no upload annotation, so it is not among the described upload columns;
     * it is read and written only through its own accessors.
     */
    private int isExistOnserver;

    public int getIsExistOnserver() {
        return isExistOnserver;
    }

    public void setIsExistOnserver(int isExistOnserver) {
        this.isExistOnserver = isExistOnserver;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    /**
     * The accessor names follow the field spelling, giving getdBGuid rather than getDBGuid, so
     * callers must use that exact spelling.
     */
    public String getdBGuid() {
        return dBGuid;
    }

    public void setdBGuid(String dBGuid) {
        this.dBGuid = dBGuid;
    }

    public int getLastedSeconds() {
        return lastedSeconds;
    }

    public void setLastedSeconds(int lastedSeconds) {
        this.lastedSeconds = lastedSeconds;
    }

    public int getAdtType() {
        return AdtType;
    }

    public void setAdtType(int adtType) {
        AdtType = adtType;
    }

    public String getEventKind() {
        return EventKind;
    }

    public void setEventKind(String eventKind) {
        EventKind = eventKind;
    }

    public String getOldValue() {
        return OldValue;
    }

    public void setOldValue(String oldValue) {
        OldValue = oldValue;
    }

    public String getNewValue() {
        return NewValue;
    }

    public void setNewValue(String newValue) {
        NewValue = newValue;
    }

    public String getOldRemark() {
        return OldRemark;
    }

    public void setOldRemark(String oldRemark) {
        OldRemark = oldRemark;
    }

    public String getNewRemark() {
        return NewRemark;
    }

    public void setNewRemark(String newRemark) {
        NewRemark = newRemark;
    }

    public String getAnswerValidateStatus() {
        return AnswerValidateStatus;
    }

    public void setAnswerValidateStatus(String answerValidateStatus) {
        AnswerValidateStatus = answerValidateStatus;
    }

    public String getQuestionName() {
        return QuestionName;
    }

    public void setQuestionName(String questionName) {
        QuestionName = questionName;
    }


}
