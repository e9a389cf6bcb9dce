/*
 * Time expression over a Date, printed as 24-hour HH:mm:ss in the default time zone.
 */
package com.gardedex.expressions;

import com.gardedex.datavalue.IDataValue;
import com.gardedex.datavalue.TimeValue;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeExpression extends BaseExpression
{
    public TimeExpression(Date value) {
            super(value);

    }

    public DataType getDataType() {
        return DataType.Time;
    }

    public IDataValue toDataValue() {
        return new TimeValue((Date)getStoredValue());
    }

    /**
     * Date.equals compares full millisecond values, so the same clock time on different days is
     * unequal.
     */
    public boolean equalsValue(TypedExpression expression) {
        return ((Date)getStoredValue()).equals(ExpressionConverter.toTime(expression)) ;

    }

    public final String formatTime() {
        // A new formatter is made on each call, since SimpleDateFormat instances are not
        // thread-safe to share.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        return sdf.format((Date)getStoredValue());
    }

    public String toString() {
        return formatTime();
    }
}
