/*
 * Carries one question's before-and-after audit data. It holds old and new answers, their extra
 * lists, old and new R values, a grid value and a validation status. toString prints every field.
 */
package com.gardedex.bean;

import java.util.ArrayList;
import java.util.List;

public class AuditQuestion {
    /**
     * The two lists start empty rather than null. Because they are public, they can still be
     * replaced, even with null.
     */
    public List<String> OldEx = new ArrayList<String>();
    public List<String> NewEx = new ArrayList<String>();
    /**
     * GridValue has no accessors and is only set or read as a public field.
     */
    public String GridValue;
    public String New;
    public String Old;
    public String OldR;
    public String NewR;
    public String AnswerValidateStatus;
    public String QuestionName;

    public String getQuestionName() {
        return QuestionName;
    }

    public void setQuestionName(String questionName) {
        QuestionName = questionName;
    }

    public String getAnswerValidateStatus() {
        return AnswerValidateStatus;
    }

    public void setAnswerValidateStatus(String answerValidateStatus) {
        AnswerValidateStatus = answerValidateStatus;
    }

    public String getNewR() {
        return NewR;
    }

    public void setNewR(String newR) {
        NewR = newR;
    }

    public String getOldR() {
        return OldR;
    }

    public void setOldR(String oldR) {
        OldR = oldR;
    }

    public String getNew() {
        return New;
    }

    public void setNew(String aNew) {
        New = aNew;
    }

    public String getOld() {
        return Old;
    }

    public void setOld(String old) {
        Old = old;
    }

    @Override
    public String toString() {
        // Strings are wrapped in single quotes and the lists print through their own toString, so
        // an unset answer shows as 'null'.
        return "AuditQuestion{" +
                "QuestionName='" + QuestionName + '\'' +
                ", GridValue='" + GridValue + '\'' +
                ", Old='" + Old + '\'' +
                ", New='" + New + '\'' +
                ", OldEx=" + OldEx +
                ", NewEx=" + NewEx +
                ", OldR='" + OldR + '\'' +
                ", NewR='" + NewR + '\'' +
                ", AnswerValidateStatus='" + AnswerValidateStatus + '\'' +
                '}';
    }
}
