/*
 * Maps one row of the xUtils table DataOutPut: an int Id plus the Sid, DBGuid, Tag, QuestionName
 * and StringValue strings. It has no upload annotations and does not extend BaseUploadBean, so it
 * is used for storage only here.
 */
package com.gardedex.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "DataOutPut")
public class DataOutPut {

    /**
     * isId makes Id the table's primary key; the other columns are plain strings with no
     * constraints declared.
     */
    @Column(name = "Id", isId = true)
    private int Id;

    @Column(name = "Sid")
    private String Sid;

    @Column(name = "DBGuid")
    private String DBGuid;

    @Column(name = "Tag")
    private String Tag;

    @Column(name = "QuestionName")
    private String QuestionName;

    @Column(name = "StringValue")
    private String StringValue;

    public String getDBGuid() {
        return DBGuid;
    }

    public int getId() {
        return Id;
    }

    public String getQuestionName() {
        return QuestionName;
    }

    public String getSid() {
        return Sid;
    }

    public String getStringValue() {
        return StringValue;
    }

    public String getTag() {
        return Tag;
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

    public void setSid(String sid) {
        Sid = sid;
    }

    public void setStringValue(String stringValue) {
        StringValue = stringValue;
    }

    public void setTag(String tag) {
        Tag = tag;
    }

}
