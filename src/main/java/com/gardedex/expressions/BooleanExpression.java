/*
 * Wraps a boolean as a Boolean-typed expression that converts to a BooleanValue.
 */
package com.gardedex.expressions;

import com.gardedex.datavalue.BooleanValue;
import com.gardedex.datavalue.IDataValue;

public class BooleanExpression extends BaseExpression
{
    public BooleanExpression( boolean storedValue )
    {
        super( storedValue );
    }

    @Override
    public DataType getDataType()
    {
        return DataType.Boolean;
    }

    @Override
    public IDataValue toDataValue()
    {
        return new BooleanValue( getStoredValue() );
    }

    @Override
    public boolean equalsValue(TypedExpression other)
    {
        // Compares by parsing the other side's text, so any expression printing "true" in any
        // letter case matches true, and every other text matches false.
        return getStoredValue() == Boolean.parseBoolean(other.toString());
    }

    @Override
    public String toString()
    {
        return getStoredValue().toString();
    }

    public Boolean getStoredValue() {
        return (Boolean) super.getStoredValue();
    }
}
