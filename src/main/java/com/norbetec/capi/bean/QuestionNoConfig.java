/*
 * Maps one row of the QuestionNoConfig table, which links a question name in a project to a code
 * string, an alias, an array name, a field name and an ordering number. Each column is a private
 * field read and written only through its own getter and setter, with no checks.
 */
package com.norbetec.capi.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "QuestionNoConfig")
public class QuestionNoConfig {
    @Column(name = "AddDate")
    private String AddDate;

    @Column(name = "Alias")
    private String Alias;//题号

    @Column(name = "ArrayName")
    private String ArrayName;

    /**
     * The column is spelled FiledName in both the field and the stored table, so queries must use
     * that spelling.
     */
    @Column(name = "FiledName")
    private String FiledName;

    @Column(isId = true, name = "id")
    private int id;

    /**
     * OrderByID is an int, so sorting on it gives numeric order. The string-valued QuestionNo
     * sorts as text instead, where "Q10" comes before "Q2".
     */
    @Column(name = "OrderByID")
    private int OrderByID;

    @Column(name = "ProjectId")
    private int ProjectId;

    @Column(name = "QuestionName")
    private String QuestionName;

    @Column(name = "QuestionNo")
    private String QuestionNo; //编码号

    /**
     * QuestionNoEnd is a separate string beside QuestionNo, and nothing here requires it to be set
     * or to follow QuestionNo.
     */
    @Column(name = "QuestionNoEnd")
    private String QuestionNoEnd;

    public String getAddDate() {
        return AddDate;
    }

    public String getAlias() {
        return Alias;
    }

    public String getArrayName() {
        return ArrayName;
    }

    public String getFiledName() {
        return FiledName;
    }

    public int getId() {
        return id;
    }

    public int getOrderByID() {
        return OrderByID;
    }

    public int getProjectId() {
        return ProjectId;
    }

    public String getQuestionName() {
        return QuestionName;
    }

    public String getQuestionNo() {
        return QuestionNo;
    }

    public String getQuestionNoEnd() {
        return QuestionNoEnd;
    }

    public void setAddDate(String addDate) {
        AddDate = addDate;
    }

    public void setAlias(String alias) {
        Alias = alias;
    }

    public void setArrayName(String arrayName) {
        ArrayName = arrayName;
    }

    public void setFiledName(String filedName) {
        FiledName = filedName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOrderByID(int orderByID) {
        OrderByID = orderByID;
    }

    public void setProjectId(int projectId) {
        ProjectId = projectId;
    }

    public void setQuestionName(String questionName) {
        QuestionName = questionName;
    }

    public void setQuestionNo(String questionNo) {
        QuestionNo = questionNo;
    }

    public void setQuestionNoEnd(String questionNoEnd) {
        QuestionNoEnd = questionNoEnd;
    }
}
