/*
 * Maps one row of the QuestionContactConfig table, pairing a project and a question name with a
 * version string, a repeat count and a returned state and message. Every field has a matching
 * plain getter and setter with no validation, so any value is stored as given, including null
 * strings and negative counts.
 */
package com.norbetec.capi.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "QuestionContactConfig")
public class QuestionContactConfig {

    @Column(name = "AddDate")
    private String AddDate;

    /**
     * Id is the table key, while ProjectId and QuestionName are ordinary columns, so this class
     * alone does not stop two rows for the same question.
     */
    @Column(isId = true,name = "Id")
    private int Id;

    @Column(name = "ProjectId")
    private int ProjectId;

    @Column(name = "QuestionName")
    private String QuestionName;

    @Column(name = "RepeatNum")
    private int RepeatNum;

    @Column(name = "ReturnMessage")
    private String ReturnMessage;

    @Column(name = "ReturnState")
    private int ReturnState;

    /**
     * Version is text, so versions compared directly sort as strings, where "10" comes before "9".
     */
    @Column(name = "Version")
    private String Version;

    public String getAddDate() {
        return AddDate;
    }

    public int getId() {
        return Id;
    }

    public int getProjectId() {
        return ProjectId;
    }

    public String getQuestionName() {
        return QuestionName;
    }

    public int getRepeatNum() {
        return RepeatNum;
    }

    public String getReturnMessage() {
        return ReturnMessage;
    }

    public int getReturnState() {
        return ReturnState;
    }

    public String getVersion() {
        return Version;
    }

    public void setAddDate(String addDate) {
        AddDate = addDate;
    }

    public void setId(int id) {
        Id = id;
    }

    public void setProjectId(int projectId) {
        ProjectId = projectId;
    }

    public void setQuestionName(String questionName) {
        QuestionName = questionName;
    }

    public void setRepeatNum(int repeatNum) {
        RepeatNum = repeatNum;
    }

    public void setReturnMessage(String returnMessage) {
        ReturnMessage = returnMessage;
    }

    public void setReturnState(int returnState) {
        ReturnState = returnState;
    }

    public void setVersion(String version) {
        Version = version;
    }
}
