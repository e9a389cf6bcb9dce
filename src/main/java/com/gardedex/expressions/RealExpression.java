/*
 * Real-typed expression over a BigDecimal that converts to RealValue and prints through
 * BigDecimal.toString.
 */
package com.gardedex.expressions;

import com.gardedex.datavalue.IDataValue;
import com.gardedex.datavalue.RealValue;

import java.math.BigDecimal;

public class RealExpression extends BaseExpression
{
    public RealExpression(BigDecimal value) {
        super(value);
    }

    public DataType getDataType() {
        return DataType.Real;
    }

    public IDataValue toDataValue() {
        return new RealValue(getStoredValue());
    }

    /**
     * compareTo ignores scale, so 2.50 equals 2.5 here; the other side is first converted by
     * ExpressionConverter.toReal.
     */
    public boolean equalsValue(TypedExpression expression) {
        return ExpressionConverter.toReal(expression).compareTo(getStoredValue()) ==  0;
    }

    public String toString() {
        return getStoredValue().toString();
    }

    public BigDecimal getStoredValue() {
        return (BigDecimal) super.getStoredValue();
    }
}
