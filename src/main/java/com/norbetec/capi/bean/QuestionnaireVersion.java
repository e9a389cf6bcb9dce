/*
 * Maps one stored version of a questionnaire in the QuestionnaireVersion table: its names,
 * project, version string, several int flags and a binary Data payload. Each column is a private
 * field accessed only through a plain getter and setter, with no checks or derived values. Unlike
 * the other beans, AddDate is a long number rather than a string. The class implements
 * java.io.Serializable, so an instance, Data included, can be passed through Java serialization.
 */
package com.norbetec.capi.bean;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "QuestionnaireVersion")
public class QuestionnaireVersion implements Serializable {
    /**
     * AddDate is numeric, so rows sort by it in numeric order, whereas the other beans keep their
     * AddDate as text.
     */
    @Column(name = "AddDate")
    private long AddDate;

    /**
     * A byte array column, the only binary column among these tables.
     */
    @Column(name = "Data")
    private byte[] Data;

    @Column(isId = true, name = "id")
    private int id;

    /**
     * IsAudio, IsContinue, IsExclusive, IsIntelligent and WhetherOpen are ints, not booleans, so
     * any integer can be stored in them, not only 0 or 1.
     */
    @Column(name = "IsAudio")
    private int IsAudio;

    @Column(name = "IsContinue")
    private int IsContinue;

    @Column(name = "IsExclusive")
    private int IsExclusive;

    @Column(name = "IsIntelligent")
    private int IsIntelligent;

    /**
     * In this class, each short note that follows comes after the field it labels rather than
     * before it.
     */
    @Column(name = "Orderby")
    private int Orderby;

    //排序

    @Column(name = "PQuestionnaireName")
    private String PQuestionnaireName;

    //所属父问卷名称

    @Column(name = "ProjectId")
    private int ProjectId;

    //所属项目Id

    @Column(name = "QuestionnaireName")
    private String QuestionnaireName;

    //问卷名称

    @Column(name = "QuestionnaireText")
    private String QuestionnaireText;

    //问卷简介

    @Column(name = "QuestionnaireType")
    private int QuestionnaireType;

    //问卷类型

    @Column(name = "Remark")
    private String Remark;

    //版本更新日志

    @Column(name = "UserGuid")
    private String UserGuid;

    //操作人GUID

    @Column(name = "Version")
    private String Version;

    //版本号

    @Column(name = "WhetherOpen")
    private int WhetherOpen;

    public long getAddDate() {
        return AddDate;
    }

    /**
     * Returns the stored array itself, not a copy, so writing into the result changes this
     * object's Data.
     */
    public byte[] getData() {
        return Data;
    }

    public int getId() {
        return id;
    }

    public int getIsAudio() {
        return IsAudio;
    }

    public int getIsContinue() {
        return IsContinue;
    }

    public int getIsExclusive() {
        return IsExclusive;
    }

    public int getIsIntelligent() {
        return IsIntelligent;
    }

    public int getOrderby() {
        return Orderby;
    }

    public String getPQuestionnaireName() {
        return PQuestionnaireName;
    }

    public int getProjectId() {
        return ProjectId;
    }

    public String getQuestionnaireName() {
        return QuestionnaireName;
    }

    public String getQuestionnaireText() {
        return QuestionnaireText;
    }

    public int getQuestionnaireType() {
        return QuestionnaireType;
    }

    public String getRemark() {
        return Remark;
    }

    public String getUserGuid() {
        return UserGuid;
    }

    /**
     * Version is a string, so compared as text "1.10" sorts before "1.9".
     */
    public String getVersion() {
        return Version;
    }

    public int getWhetherOpen() {
        return WhetherOpen;
    }

    public void setAddDate(long addDate) {
        AddDate = addDate;
    }

    /**
     * Keeps the caller's array reference, so later changes to that array show through getData.
     */
    public void setData(byte[] data) {
        Data = data;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsAudio(int isAudio) {
        IsAudio = isAudio;
    }

    public void setIsContinue(int isContinue) {
        IsContinue = isContinue;
    }

    public void setIsExclusive(int isExclusive) {
        IsExclusive = isExclusive;
    }

    public void setIsIntelligent(int isIntelligent) {
        IsIntelligent = isIntelligent;
    }

    public void setOrderby(int orderby) {
        Orderby = orderby;
    }

    public void setPQuestionnaireName(String PQuestionnaireName) {
        this.PQuestionnaireName = PQuestionnaireName;
    }

    public void setProjectId(int projectId) {
        ProjectId = projectId;
    }

    public void setQuestionnaireName(String questionnaireName) {
        QuestionnaireName = questionnaireName;
    }

    public void setQuestionnaireText(String questionnaireText) {
        QuestionnaireText = questionnaireText;
    }

    public void setQuestionnaireType(int questionnaireType) {
        QuestionnaireType = questionnaireType;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public void setUserGuid(String userGuid) {
        UserGuid = userGuid;
    }

    public void setVersion(String version) {
        Version = version;
    }

    public void setWhetherOpen(int whetherOpen) {
        WhetherOpen = whetherOpen;
    }
}
