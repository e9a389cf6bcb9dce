/*
 * Text expression that converts to StringValue; toString returns the stored text itself.
 */
package com.gardedex.expressions;

import com.gardedex.datavalue.IDataValue;
import com.gardedex.datavalue.StringValue;

public class StringExpression extends BaseExpression
{
    public StringExpression(String value) {
        super(value);
    }

    public DataType getDataType() {
        return DataType.String;
    }

    public IDataValue toDataValue() {
        return new StringValue(getStoredValue());
    }

    /**
     * Exact, case-sensitive comparison against the other expression's text from
     * ExpressionConverter.toText; a null stored value throws NullPointerException.
     */
    public boolean equalsValue(TypedExpression expression) {
        return getStoredValue().equals(ExpressionConverter.toText(expression));
    }

    public String toString() {
        return getStoredValue();
    }

    public String getStoredValue() {
        return (String) super.getStoredValue();
    }
}
