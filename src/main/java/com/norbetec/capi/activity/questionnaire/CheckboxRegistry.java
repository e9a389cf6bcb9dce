package com.norbetec.capi.activity.questionnaire;

/**
 * Where AnswerValidator reports a failed check; the questionnaire screen implements it.
 */
public interface CheckboxRegistry {
    void showMessage(String msg, int type);
}
