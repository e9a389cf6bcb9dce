/*
 * Wraps an int option code as an Enumeration-typed expression that converts to an
 * EnumerationValue.
 */
package com.gardedex.expressions;

import com.gardedex.datavalue.EnumerationValue;
import com.gardedex.datavalue.IDataValue;

public class EnumerationExpression extends BaseExpression
{
    public EnumerationExpression( int storedValue )
    {
        super( storedValue );
    }

    @Override
    public DataType getDataType()
    {
        return DataType.Enumeration;
    }

    @Override
    public IDataValue toDataValue()
    {
        return new EnumerationValue( getStoredValue() );
    }

    @Override
    public boolean equalsValue(TypedExpression other)
    {
        // Both sides unbox to int, so the comparison is numeric, and an Integer-typed expression
        // matches when its truncated value equals the code.
        return getStoredValue() == ExpressionConverter.toEnumeration(other);
    }

    public Integer getStoredValue() {
        return (Integer) super.getStoredValue();
    }
}
