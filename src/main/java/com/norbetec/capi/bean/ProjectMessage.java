/*
 * Maps one row of the xUtils-managed ProjectMessage table to a plain Java object, with one private
 * field per column. Each field is read and written only through its own getter and setter, so no
 * method depends on another or on call order. Dates are kept as strings rather than parsed values.
 * Flags such as WhetherOpen and WhetherCreateSample are ints, while IsPartake is the only boolean.
 * The class implements java.io.Serializable, so a whole instance can be written and read back
 * through Java serialization.
 */
package com.norbetec.capi.bean;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * The stored table name comes from this annotation, not from the class name, so renaming the class
 * still leaves existing rows reachable.
 */
@Table(name = "ProjectMessage")
public class ProjectMessage implements Serializable {
    @Column(name = "BigSurvey")
    private int BigSurvey;

    @Column(name = "InterviewWay")
    private String InterviewWay;

    /**
     * This is a boolean field, unlike the int-valued Whether flags, and its getter keeps the Is
     * prefix, giving getIsPartake.
     */
    @Column(name = "IsPartake")
    private boolean IsPartake;

    @Column(name = "Participants")
    private int Participants;

    /**
     * id is the local primary key column and is separate from ProjectId, and nothing in this class
     * makes ProjectId unique, so two rows may share a ProjectId.
     */
    @Column(isId = true, name = "id")
    private int id;

    /**
     * ProjectAddDate, ProjectStartDate and ProjectEndDate are raw text, so any ordering or
     * comparison of them is string-based unless the caller parses them first.
     */
    @Column(name = "ProjectAddDate")
    private String ProjectAddDate;

    @Column(name = "ProjectAddUser")
    private String ProjectAddUser;

    @Column(name = "ProjectDescribe")
    private String ProjectDescribe;

    @Column(name = "ProjectEndDate")
    private String ProjectEndDate;

    /**
     * The same ProjectId column name and int type appear in ProjectPosters, QuestionContactConfig,
     * QuestionNoConfig, QuestionnaireVersion and SampleFilingRecord, which lets their rows be
     * matched to this one.
     */
    @Column(name = "ProjectId")
    private int ProjectId;

    @Column(name = "ProjectKey")
    private String ProjectKey;

    @Column(name = "ProjectName")
    private String ProjectName;

    /**
     * Holds the poster as a single string, while a separate ProjectPosters table stores a column
     * of the same name.
     */
    @Column(name = "ProjectPosters")
    private String ProjectPosters;

    @Column(name = "ProjectStartDate")
    private String ProjectStartDate;

    @Column(name = "ProjectType")
    private int ProjectType;

    @Column(name = "Qrcode")
    private String Qrcode;

    @Column(name = "Status")
    private int Status;

    @Column(name = "UserGuid")
    private String UserGuid;

    @Column(name = "WhetherCreateSample")
    private int WhetherCreateSample;


    @Column(name = "WhetherOpen")
    private int WhetherOpen;


    public int getBigSurvey() {
        return BigSurvey;
    }

    public int getId() {
        return id;
    }

    public String getInterviewWay() {
        return InterviewWay;
    }

    /**
     * Returns the primitive directly, so a new instance whose setter never ran reports false.
     */
    public boolean getIsPartake() {
        return IsPartake;
    }

    public int getParticipants() {
        return Participants;
    }

    public String getProjectAddDate() {
        return ProjectAddDate;
    }

    public String getProjectAddUser() {
        return ProjectAddUser;
    }

    public String getProjectDescribe() {
        return ProjectDescribe;
    }

    public String getProjectEndDate() {
        return ProjectEndDate;
    }

    public int getProjectId() {
        return ProjectId;
    }

    public String getProjectKey() {
        return ProjectKey;
    }

    public String getProjectName() {
        return ProjectName;
    }

    public String getProjectPosters() {
        return ProjectPosters;
    }

    public String getProjectStartDate() {
        return ProjectStartDate;
    }

    public int getProjectType() {
        return ProjectType;
    }

    public String getQrcode() {
        return Qrcode;
    }

    public int getStatus() {
        return Status;
    }

    public String getUserGuid() {
        return UserGuid;
    }

    public int getWhetherCreateSample() {
        return WhetherCreateSample;
    }

    public int getWhetherOpen() {
        return WhetherOpen;
    }

    public void setBigSurvey(int bigSurvey) {
        BigSurvey = bigSurvey;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInterviewWay(String interviewWay) {
        InterviewWay = interviewWay;
    }

    public void setIsPartake(boolean isPartake) {
        IsPartake = isPartake;
    }

    public void setParticipants(int participants) {
        Participants = participants;
    }

    public void setProjectAddDate(String projectAddDate) {
        ProjectAddDate = projectAddDate;
    }

    public void setProjectAddUser(String projectAddUser) {
        ProjectAddUser = projectAddUser;
    }

    public void setProjectDescribe(String projectDescribe) {
        ProjectDescribe = projectDescribe;
    }

    public void setProjectEndDate(String projectEndDate) {
        ProjectEndDate = projectEndDate;
    }

    public void setProjectId(int projectId) {
        ProjectId = projectId;
    }

    public void setProjectKey(String projectKey) {
        ProjectKey = projectKey;
    }

    public void setProjectName(String projectName) {
        ProjectName = projectName;
    }

    public void setProjectPosters(String projectPosters) {
        ProjectPosters = projectPosters;
    }

    public void setProjectStartDate(String projectStartDate) {
        ProjectStartDate = projectStartDate;
    }

    public void setProjectType(int projectType) {
        ProjectType = projectType;
    }

    public void setQrcode(String qrcode) {
        Qrcode = qrcode;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public void setUserGuid(String userGuid) {
        UserGuid = userGuid;
    }

    public void setWhetherCreateSample(int whetherCreateSample) {
        WhetherCreateSample = whetherCreateSample;
    }

    public void setWhetherOpen(int whetherOpen) {
        WhetherOpen = whetherOpen;
    }
}
