/*
 * Expression wrapping a question object: its data value is the question's own, its text form is
 * the question name, and equality compares names.
 */
package com.gardedex.expressions;

import com.gardedex.datavalue.IDataValue;
import com.gardedex.service.Question2;

public class QuestionExpression extends BaseExpression
{
    public QuestionExpression(Question2 value) {
        super(value);
    }

    public DataType getDataType() {
        return DataType.Question;
    }

    public IDataValue toDataValue() {
        return getStoredValue().getDataValue();
    }

    /**
     * A non-question expression is never equal; two question expressions are equal when their
     * names match, even if they wrap different objects.
     */
    public boolean equalsValue(TypedExpression expression) {
        if(!(expression instanceof QuestionExpression))
            return false;
        else
            return getStoredValue().getName().equals(((QuestionExpression)expression).getStoredValue().getName());
    }

    public String getName2() {
        return getStoredValue().getName();
    }
    public String toString() {
        return getName2();
    }

    public Question2 getStoredValue() {
        return (Question2) super.getStoredValue();
    }
}
