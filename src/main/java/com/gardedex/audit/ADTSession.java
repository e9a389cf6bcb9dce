/*
 * Maps a session audit table to an upload bean. The class annotation names a per-questionnaire
 * table pattern and a posting URL. Each annotated field gives the column name and position used
 * for upload. fromDb keeps its default of true on every annotated field, so all of them count as
 * database columns. id is carried but marked not to upload, and isExistOnserver has no column
 * annotation at all. The accessors are plain getters and setters with no checks.
 */
package com.gardedex.audit;

import com.gardedex.annotation.UploadAnnotation;
import com.gardedex.annotation.UploadColumnAnnotation;
import com.gardedex.bean.BaseUploadBean;

/**
 * 会话进入问卷审计表
 */
@UploadAnnotation(name = "进入问卷日志", tableName = "%s_ADTSESSION", dbName = "questionnaire.db",
        postUrl = "/api/CAPI/Questionnaire/PostSessionData?QuestionnaireName=%s&QStatus=0&totalCount=0&newType=1")
public class ADTSession extends BaseUploadBean {
    /**
     * The first three session columns are package-private and the rest are private. sortNum runs
     * from 1 to 11 without gaps and fixes the upload order.
     */
    @UploadColumnAnnotation(name = "AdtSessionTable_SessionId", sortNum = 1)
    String AdtSessionTable_SessionId;
    @UploadColumnAnnotation(name = "AdtSessionTable_DBGuid", sortNum = 2)
    String AdtSessionTable_DBGuid;
    @UploadColumnAnnotation(name = "AdtSessionTable_Parameters", sortNum = 3)
    String AdtSessionTable_Parameters;
    /**
     * Both session times are kept as strings and flagged isDate, unlike the long time values in
     * DataExtend.
     */
    @UploadColumnAnnotation(name = "AdtSessionTable_CreateTime", isDate = true, sortNum = 4)
    private String AdtSessionTable_CreateTime;
    @UploadColumnAnnotation(name = "AdtSessionTable_LastActiveTime", isDate = true, sortNum = 5)
    private String AdtSessionTable_LastActiveTime;
    /**
     * The uploaded column is named userName, not userEmail; the annotation name, not the field
     * name, is what the column is called.
     */
    @UploadColumnAnnotation(name = "userName", sortNum = 6)
    private String userEmail;

    @UploadColumnAnnotation(name = "LastQuestion", sortNum = 7)
    private String LastQuestion;

    @UploadColumnAnnotation(name = "NewQuestionCount", sortNum = 8)
    private int NewQuestionCount;

    @UploadColumnAnnotation(name = "ReturnStatus", sortNum = 9)
    private int ReturnStatus;

    @UploadColumnAnnotation(name = "ReturnMessage", sortNum = 10)
    private String ReturnMessage;
    /**
     * isUpload is false, so id keeps sort slot 11 but is marked to be left out of the upload.
     */
    @UploadColumnAnnotation(name = "id", sortNum = 11, isUpload = false)
    private int id;

    /**
     * This flag has no annotation, so it is outside the upload column set and is reached only
     * through its accessors.
     */
    private int isExistOnserver;

    public String getAdtSessionTable_CreateTime() {
        return AdtSessionTable_CreateTime;
    }

    public void setAdtSessionTable_CreateTime(String adtSessionTable_CreateTime) {
        AdtSessionTable_CreateTime = adtSessionTable_CreateTime;
    }

    public String getAdtSessionTable_DBGuid() {
        return AdtSessionTable_DBGuid;
    }

    public void setAdtSessionTable_DBGuid(String adtSessionTable_DBGuid) {
        AdtSessionTable_DBGuid = adtSessionTable_DBGuid;
    }

    public String getAdtSessionTable_LastActiveTime() {
        return AdtSessionTable_LastActiveTime;
    }

    public void setAdtSessionTable_LastActiveTime(String adtSessionTable_LastActiveTime) {
        AdtSessionTable_LastActiveTime = adtSessionTable_LastActiveTime;
    }

    public String getAdtSessionTable_Parameters() {
        return AdtSessionTable_Parameters;
    }

    public void setAdtSessionTable_Parameters(String adtSessionTable_Parameters) {
        AdtSessionTable_Parameters = adtSessionTable_Parameters;
    }

    public String getAdtSessionTable_SessionId() {
        return AdtSessionTable_SessionId;
    }

    public void setAdtSessionTable_SessionId(String adtSessionTable_SessionId) {
        AdtSessionTable_SessionId = adtSessionTable_SessionId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIsExistOnserver() {
        return isExistOnserver;
    }

    public void setIsExistOnserver(int isExistOnserver) {
        this.isExistOnserver = isExistOnserver;
    }

    public String getLastQuestion() {
        return LastQuestion;
    }

    public void setLastQuestion(String lastQuestion) {
        LastQuestion = lastQuestion;
    }

    public int getNewQuestionCount() {
        return NewQuestionCount;
    }

    public void setNewQuestionCount(int newQuestionCount) {
        NewQuestionCount = newQuestionCount;
    }

    public String getReturnMessage() {
        return ReturnMessage;
    }

    public void setReturnMessage(String returnMessage) {
        ReturnMessage = returnMessage;
    }

    public int getReturnStatus() {
        return ReturnStatus;
    }

    public void setReturnStatus(int returnStatus) {
        ReturnStatus = returnStatus;
    }
}
