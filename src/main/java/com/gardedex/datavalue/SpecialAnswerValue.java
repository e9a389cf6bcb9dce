/*
 * An answer built from only a special answer text. Both of its setters are empty, so calling them
 * leaves the status and text that CoreDataValue holds unchanged.
 */
package com.gardedex.datavalue;

public class SpecialAnswerValue extends CoreDataValue {

    public SpecialAnswerValue(String specialAnswer) {
        super(specialAnswer);
    }

    @Override
    public AnswerStatus getAnswerStatus() {
        return super.getAnswerStatus();
    }


    @Override
    public void setAnswerStatus(AnswerStatus value) {

    }


    @Override
    public String getSpecialAnswer() {
        return super.getSpecialAnswer();
    }


    @Override
    public void setSpecialAnswer(String value) {

    }
}
