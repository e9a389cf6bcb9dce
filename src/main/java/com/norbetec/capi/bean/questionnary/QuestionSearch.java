/*
 * A search-result entry for one question, made of its number, text and section plus a flag for
 * whether it has been answered. The boolean's accessors are isAnswer() and setAnswer(), so in bean
 * terms the property is named answer even though the field is named isAnswer.
 */
package com.norbetec.capi.bean.questionnary;

public class QuestionSearch {
    private boolean isAnswer;
    private String questionNo;
    private String questionText;
    private String questionSection;

    public String getQuestionNo() {
        return questionNo;
    }

    public String getQuestionSection() {
        return questionSection;
    }

    public String getQuestionText() {
        return questionText;
    }

    public boolean isAnswer() {
        return isAnswer;
    }

    public void setAnswer(boolean answer) {
        isAnswer = answer;
    }

    public void setQuestionNo(String questionNo) {
        this.questionNo = questionNo;
    }

    public void setQuestionSection(String questionSection) {
        this.questionSection = questionSection;
    }

    public void setQuestionText(String questionText) {
        this.questionText = questionText;
    }
}
