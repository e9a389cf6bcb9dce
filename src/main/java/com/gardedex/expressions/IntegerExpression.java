/*
 * Integer-typed expression that holds a BigDecimal and converts to IntegerValue.
 */
package com.gardedex.expressions;

import com.gardedex.datavalue.IDataValue;
import com.gardedex.datavalue.IntegerValue;

import java.math.BigDecimal;

public class IntegerExpression extends BaseExpression
{
    public IntegerExpression(BigDecimal value) {
        super(value);
    }

    public DataType getDataType() {
        return DataType.Integer;
    }

    public IDataValue toDataValue() {
        return new IntegerValue(getStoredValue());
    }

    /**
     * BigDecimal.equals is scale-sensitive, so 5 and 5.0 compare unequal here, unlike
     * RealExpression, which uses compareTo.
     */
    public boolean equalsValue(TypedExpression expression) {
        return ExpressionConverter.toBigDecimal(expression).equals(getStoredValue()) ;
    }

    public String toString() {
        return getStoredValue().toString();
    }

    /**
     * Narrows the inherited getter with a cast; a stored value that is not a BigDecimal throws
     * ClassCastException.
     */
    public BigDecimal getStoredValue() {
        return (BigDecimal) super.getStoredValue();
    }
}
