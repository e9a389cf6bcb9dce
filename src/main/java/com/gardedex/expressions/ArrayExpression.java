/*
 * Wraps a List as an Array-typed expression. It converts to a StringValue and prints by joining
 * the elements with "-", and it compares element by element with another ArrayExpression.
 */
package com.gardedex.expressions;

import com.gardedex.datavalue.IDataValue;
import com.gardedex.datavalue.StringValue;

import org.apache.commons.lang3.StringUtils;

import java.util.List;

public class ArrayExpression extends BaseExpression
{
    public ArrayExpression( List storedValue )
    {
        super( storedValue );
    }

    @Override
    public DataType getDataType()
    {
        return DataType.Array;
    }

    @Override
    public IDataValue toDataValue()
    {
        // Elements are joined by their string forms, so a list of 1, 2 and 3 becomes "1-2-3".
        return new StringValue( org.apache.commons.lang3.StringUtils.join((Iterable<?>) getStoredValue(),"-") );
    }

    @Override
    public boolean equalsValue(TypedExpression other)
    {
        // The other side must be an ArrayExpression. Two null lists are equal and one null list is
        // not; otherwise both lists must have the same size and equal elements at each position.
        if (!(other instanceof ArrayExpression)) { return false; }
        ExpressionBase that = (ArrayExpression) other;

        if( that.getStoredValue() == null && getStoredValue() == null ) { return true; }
        if( that.getStoredValue() == null || getStoredValue() == null ) { return false; }

        if( ((List<Object>)that.getStoredValue()).size() != ((List<Object>)getStoredValue()).size() ) { return false; }

        for( int i = 0; i < ((List<Object>)getStoredValue()).size(); i++ )
        {
            if( !((List<Object>)that.getStoredValue()).get( i ).equals(((List<Object>)getStoredValue()).get( i )) )
            {
                return false;
            }
        }

        return true;
    }

    @Override
    public String toString()
    {
        return StringUtils.join((Iterable<?>) getStoredValue(),"-");
    }
}
