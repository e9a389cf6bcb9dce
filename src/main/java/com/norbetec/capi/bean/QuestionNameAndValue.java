/*
 * Holds one question's name and value as public strings, with no table mapping.
 */
package com.norbetec.capi.bean;

public class QuestionNameAndValue {
    public String name;
    public String value;
}
