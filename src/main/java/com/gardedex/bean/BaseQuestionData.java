/*
 * Maps the per-questionnaire answer table to an upload bean. The class annotation supplies the
 * table pattern, the database and the posting URL, and the annotated fields supply column names
 * and upload order. Sort slots 1 to 5 and 7 to 11 are flagged as coming from the database. Slots
 * 6, 12 and 13 are flagged fromDb = false. customColumn is overridden with an empty body, so
 * nothing in this class fills those three fields.
 */
package com.gardedex.bean;

import android.content.Context;

import com.gardedex.annotation.UploadAnnotation;
import com.gardedex.annotation.UploadColumnAnnotation;

import java.util.Arrays;

@UploadAnnotation(name = "问卷数据", tableName = "%s_Data", dbName = "questionnaire.db", postUrl = "/api/CAPI/Questionnaire/PostData?QuestionnaireName=%s")
public class BaseQuestionData extends BaseUploadBean {
    /**
     * Unlike ADTSession, id here stays uploadable, because isUpload keeps its default of true.
     */
    @UploadColumnAnnotation(name = "id", sortNum = 1)
    private int id;
    @UploadColumnAnnotation(name = "Guid", sortNum = 2)
    private String guid;

    //数据状态
    @UploadColumnAnnotation(name = "Status", sortNum = 3)
    private int status;

    /**
     * Parameters and data are raw byte arrays. The getters return the stored array itself, so a
     * caller that changes its contents changes this bean.
     */
    @UploadColumnAnnotation(name = "Parameters", sortNum = 4)
    private byte[] Parameters;

    @UploadColumnAnnotation(name = "ParametersMD5", sortNum = 5)
    private String ParametersMd5;

    //Select Sid
    private String sid;
    /**
     * Sort number 6 is skipped here because it belongs to primaryKeyStrings, declared last with
     * fromDb = false. The sid field just before has no annotation and no upload slot.
     */
    @UploadColumnAnnotation(name = "Data", sortNum = 7)
    private byte[] data;

    // 创建时间
    @UploadColumnAnnotation(name = "CreateTime", sortNum = 8, isDate = true)
    private String createTime;

    //更新时间
    @UploadColumnAnnotation(name = "LastUpdateTime", sortNum = 9, isDate = true)
    private String lastUpdateTime;

    //返回状态
    @UploadColumnAnnotation(name = "ReturnState", sortNum = 10)
    private int ReturnState;

    //返回消息
    @UploadColumnAnnotation(name = "ReturnMessage", sortNum = 11)
    private String ReturnMessage;

    /**
     * isExistOnServer has no annotation, so it is not an upload column.
     */
    private int isExistOnServer;

    //项目id
    @UploadColumnAnnotation(name = "projectId", sortNum = 12, fromDb = false)
    private int projectId;

    /**
     * Like projectId, UserGuid is marked as not read from the database, and the empty customColumn
     * below does not set it.
     */
    @UploadColumnAnnotation(name = "UserGuid", sortNum = 13, fromDb = false)
    private String UserGuid;

    //主键
    @UploadColumnAnnotation(name = "primaryKeyStrings", sortNum = 6, fromDb = false)
    private String primaryKeyStrings;

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIsExistOnServer() {
        return isExistOnServer;
    }

    public void setIsExistOnServer(int isExistOnServer) {
        this.isExistOnServer = isExistOnServer;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public byte[] getParameters() {
        return Parameters;
    }

    public void setParameters(byte[] parameters) {
        Parameters = parameters;
    }

    public String getParametersMd5() {
        return ParametersMd5;
    }

    public void setParametersMd5(String parametersMd5) {
        ParametersMd5 = parametersMd5;
    }

    public String getPrimaryKeyStrings() {
        return primaryKeyStrings;
    }

    public void setPrimaryKeyStrings(String primaryKeyStrings) {
        this.primaryKeyStrings = primaryKeyStrings;
    }

    public int getProjectId() {
        return projectId;
    }

    public void setProjectId(int projectId) {
        this.projectId = projectId;
    }

    public String getReturnMessage() {
        return ReturnMessage;
    }

    public void setReturnMessage(String returnMessage) {
        ReturnMessage = returnMessage;
    }

    public int getReturnState() {
        return ReturnState;
    }

    public void setReturnState(int returnState) {
        ReturnState = returnState;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUserGuid() {
        return UserGuid;
    }

    public void setUserGuid(String userGuid) {
        UserGuid = userGuid;
    }

    @Override
    public String toString() {
        // toString prints both byte arrays element by element, so its output grows with their
        // size. It leaves out ReturnState, ReturnMessage, projectId, UserGuid and
        // primaryKeyStrings.
        return "BaseQuestionData [id=" + id + ", guid=" + guid + ", status="
                + status + ", ParametersMd5=" + ParametersMd5 + ", Parameters="
                + Arrays.toString(Parameters) + ", sid=" + sid + ", data="
                + Arrays.toString(data) + ", createTime=" + createTime
                + ", lastUpdateTime=" + lastUpdateTime + ", isExistOnServer="
                + isExistOnServer + "]";
    }

    /**
     * This empty override adds no computed column values, unlike DataExtend, which fills UserGuid
     * here.
     */
    @Override
    public void customColumn(BaseUploadBean bean, Context context) {
    }

}
