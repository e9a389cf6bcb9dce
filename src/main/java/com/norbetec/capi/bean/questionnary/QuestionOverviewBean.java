/*
 * A bean of four strings for one question: qName, qText, qValue and qRemark. The accessor names
 * keep the field's lowercase q prefix, such as getqName and setqRemark, so callers must use
 * exactly that spelling.
 */
package com.norbetec.capi.bean.questionnary;

/**
 * 问卷概览
 */
public class QuestionOverviewBean {
    private String qName;
    private String qText;
    private String qValue;
    private String qRemark;

    public String getqName() {
        return qName;
    }

    public String getqRemark() {
        return qRemark;
    }

    public String getqText() {
        return qText;
    }

    public String getqValue() {
        return qValue;
    }

    public void setqName(String qName) {
        this.qName = qName;
    }

    public void setqRemark(String qRemark) {
        this.qRemark = qRemark;
    }

    public void setqText(String qText) {
        this.qText = qText;
    }

    public void setqValue(String qValue) {
        this.qValue = qValue;
    }
}
