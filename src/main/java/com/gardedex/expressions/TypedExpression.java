/*
 * Expression that reports its data type, compares values across expressions and holds
 * special-answer text.
 */
package com.gardedex.expressions;

public interface TypedExpression extends Expression  {
    DataType getDataType();

    boolean equalsValue(TypedExpression expression);

    Object getValue2();

    String getSpecialAnswer();

    void setSpecialAnswer(String value);


}
