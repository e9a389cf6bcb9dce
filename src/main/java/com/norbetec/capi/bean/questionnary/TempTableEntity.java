/*
 * Pairs one Question object with a text string; both are public fields that stay null until
 * assigned.
 */
package com.norbetec.capi.bean.questionnary;

import app.questiontype.Question;

public class TempTableEntity {
    public Question entity;
    public String text;
}
