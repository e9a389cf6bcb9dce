/*
 * Wraps a Date as a Date-typed expression that converts to a DateValue, prints as yyyy-MM-dd and
 * compares through ExpressionConverter.toDate.
 */
package com.gardedex.expressions;

import com.gardedex.datavalue.DateValue;
import com.gardedex.datavalue.IDataValue;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateExpression extends BaseExpression
{
    public DateExpression( Date storedValue )
    {
        super( storedValue );
    }

    @Override
    public DataType getDataType()
    {
        return DataType.Date;
    }

    @Override
    public IDataValue toDataValue()
    {
        return new DateValue( (Date)getStoredValue() );
    }

    @Override
    public boolean equalsValue(TypedExpression other)
    {
        // toDate also accepts Integer expressions, so a date can equal a converted integer;
        // Date.equals compares milliseconds, so the same day at another time is not equal.
        return ((Date)getStoredValue()).equals(ExpressionConverter.toDate(other));
    }

    public final String formatDate() {
        return new SimpleDateFormat("yyyy-MM-dd").format((Date)getStoredValue());
    }

    @Override
    public String toString()
    {
        return formatDate();
    }
}
