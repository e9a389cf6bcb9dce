/*
 * Holds one questionnaire audit entry as a mutable record of strings, counters, a long time value,
 * a Date and a SessionState step. The public string fields start as empty strings. The private
 * name, value, state and date start as null, and so does the public note.
 */
package com.gardedex.audit;

import java.util.Date;

/**
 * 用于存储插入问卷审计数据的类
 */
public class AuditRecord {

    private String name;
    /**
     * Public fields can be written directly, which bypasses the setters. memo, detail and note
     * have no accessor here at all.
     */
    public String label = "";
    private String value;

    private int status;
    public String extra = "";
    public String tag = "";
    private SessionState state;
    public String summary = "";
    private int count;
    /**
     * timestamp is a long with no unit stated; nothing here ties it to the date field.
     */
    private long timestamp;
    public String memo = "";
    /**
     * comment is private but starts as an empty string, so getComment returns "" rather than null
     * until it is set.
     */
    private String comment = "";
    public String detail = "";
    public String answer = "";
    public String note;
    private Date date;

    public int getStatus() {
        return status;
    }

    public String getAnswer() {
        return answer;
    }

    public String getValue() {
        return value;
    }

    public SessionState getState() {
        return state;
    }

    public Date getDate() {
        return date;
    }

    public int getCount() {
        return count;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getSummary() {
        return summary;
    }

    public String getExtra() {
        return extra;
    }

    public String getTag() {
        return tag;
    }

    public String getLabel() {
        return label;
    }

    public String getComment() {
        return comment;
    }

    public String getName() {
        return name;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setState(SessionState state) {
        this.state = state;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setName(String name) {
        this.name = name;
    }

}
