/*
 * Holds a time-of-day answer as a java.util.Date and moves any incoming date onto one fixed date
 * part, so that only hours, minutes and seconds vary. Values are copied from another Time value or
 * converted from an Integer value, and compared by equality. They are shown as HH:mm by ToText and
 * matched as HH:mm:ss by Contain.
 */
package com.gardedex.datavalue;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

import app.model.ValueType;

public class TimeValue extends DataValue1<Date> implements ITimeValue
{
    public TimeValue ()
    {
    }

    public TimeValue( Date value )
    {
        super( value );
    }
    /**
     * A Date counts as having a date part when its day of month or zero-based month index exceeds
     * 1, or its years since 1900 exceed 1; any date in the 2000s has getYear above 100 and counts.
     */
    private static boolean ContainsDatePart( Date date ) {
        return ( date.getDate() > 1 || date.getMonth() > 1 ) || date.getYear() > 1;
    }

    private Date GetTrueTimeValue( Date value )
    {
        if( ContainsDatePart( value ) )
        {
            // This constructor takes years since 1900 and a zero-based month, so the result falls
            // on 2 February 1901; for example, 2020-05-06 14:30:15 becomes 1901-02-02 14:30:15.
            return new Date(1,1,1,value.getHours(),value.getMinutes(),value.getSeconds());
        }
        else
        {
            return value;
        }
    }

    /**
     * A Response value of type Time is copied, and a Response value of type Integer is converted
     * through Convert.ToTime. Any other Response type throws RuntimeException, while null or
     * non-response values go to the base Assign.
     */
    @Override
    public void Assign( ICoreDataValue value )
    {
        if( value != null && value.getAnswerStatus() == AnswerStatus.Response )
        {
            IDataValue test;
            if( value instanceof IDataValue ) { test = (IDataValue) value; } else { test = null; }
            if( test.getDataType() == getDataType() )
            {
                IDataValue1<Date> test2;
                if( value instanceof IDataValue1 ) { test2 = (IDataValue1<Date>) value; } else { test2 = null; }
                setValue( test2.getValue() );
            }
            else
            {
                IDataValue test3;
                if( value instanceof IDataValue ) { test3 = (IDataValue) value; } else { test3 = null; }
                if( test3.getDataType() == ValueType.Integer )
                {
                    IDataValue1<BigDecimal> test4;
                    if( value instanceof IDataValue1 ) { test4 = (IDataValue1<BigDecimal>) value; } else { test4 = null; }
                    setValue( Convert.ToTime( test4.getValue() ) );
                }
                else
                {
                    throw new RuntimeException( "Value 异常" );
                }
            }
            return;
        }
        super.Assign( value );
    }

    /**
     * Matches text exactly against the HH:mm:ss form, e.g. "14:30:15", not against the shorter
     * HH:mm form that ToText returns.
     */
    @Override
    public boolean Contain( String text )
    {
        return text.equals(getValueString());
    }

    @Override
    public IDataValue DeepClone()
    {
        TimeValue newValue = new TimeValue();
        super.DeepClone( newValue );
        return newValue;
    }

    @Override
    public Date GetDefault()
    {
        return new Date( "1973/01/01" );
    }

    @Override
    protected boolean HasValue( Date value )
    {
        return getValue().equals(value);
    }

    @Override
    public Date ParseUntypedValue( String text )
    {
        return Convert.UntypedValueToTime( text );
    }

    @Override
    public Date getValue() { return super.getValue(); }

    /**
     * Every value set here is normalized first, so times taken on different days share the same
     * date part.
     */
    @Override
    public void setValue( Date value ) {
        super.setValue(GetTrueTimeValue(value));
    }

    /**
     * %tR prints 24-hour hours and minutes, e.g. 14:30, and drops the seconds.
     */
    @Override
    public String ToText()
    {
        return String.format("%tR",getValue());
    }

    @Override
    public ValueType getDataType()
    {
        return ValueType.Time;
    }

    public final String getValueString() {
        Date date  = super.getValue();
        return new SimpleDateFormat("HH:mm:ss").format(date);
    }
}
