/*
 * Serializable base answer contract that exposes a read-write source, status and special answer
 * text, plus an Equals comparison between answers.
 */
package com.gardedex.datavalue;

import java.io.Serializable;

public interface ICoreDataValue extends Serializable {

    AnswerSource getAnswerSource();

    void setAnswerSource(AnswerSource value);

    AnswerStatus getAnswerStatus();

    String getSpecialAnswer();

    void setAnswerStatus(AnswerStatus value);

    void setSpecialAnswer(String value);

    boolean Equals(ICoreDataValue dv);
}
