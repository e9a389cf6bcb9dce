/*
 * Static conversions from a typed expression to a plain Java value, each chosen by the
 * expression's DataType. Complex, Image and Set require the exact type through checkType. Date,
 * Time, Enumeration, Integer, Real and text conversions also accept related types, such as Integer
 * for dates and times or Enumeration for numbers. Most methods reject null with
 * IllegalAccessError, and an unsupported type ends in IllegalAccessError, IllegalArgumentException
 * or RuntimeException depending on the method.
 */
package com.gardedex.expressions;

import app.model.RecordSet;
import com.gardedex.datavalue.Convert;

import org.apache.commons.lang3.StringUtils;

import java.math.BigDecimal;
import java.util.Date;

public abstract class ExpressionConverter
{
    /**
     * Throws IllegalAccessError for a null value or for any type other than the expected one,
     * naming the expected type in the message.
     */
    private static void checkType( DataType type, TypedExpression value )
    {
        if( value == null )
        {
            throw new IllegalAccessError( "value" );
        }

        if( !value.getDataType().equals( type ) )
        {
            String message = String.format( "Value has not expected type %1$s", type.name() );
            throw new IllegalAccessError( message );
        }
    }

    public static RecordSet toComplex( TypedExpression value )
    {
        checkType( DataType.Complex, value );

        return (RecordSet)((ComplexExpression)value).getStoredValue();
    }

    public static Date toDate( TypedExpression value )
    {
        DataType valueType;
        DateExpression dateValue;
        IntegerExpression intValue;

        // Accepts a Date directly or converts an Integer expression's BigDecimal through
        // Convert.ToDate; any other type throws RuntimeException.
        valueType = value.getDataType();

        if( valueType == DataType.Date )
        {
            if( value instanceof DateExpression ) { dateValue = (DateExpression)value; } else { dateValue = null; }

            return (Date)dateValue.getStoredValue();
        }
        else if( valueType == DataType.Integer )
        {
            if( value instanceof IntegerExpression ) { intValue = (IntegerExpression)value; } else { intValue = null; }
            return Convert.ToDate((BigDecimal)intValue.getStoredValue());
        }

        throw new RuntimeException( "value can not be converted to date" );
    }

    public static int toEnumeration( TypedExpression value )
    {
        DataType valueType;
        EnumerationExpression enumerationValue;

        if( value == null )
        {
            throw new IllegalAccessError( "value" );
        }

        valueType = value.getDataType();

        // An Enumeration returns its code, and an Integer goes through toInteger, so 3.7 becomes
        // 3; any other type throws IllegalArgumentException.
        if( valueType == DataType.Enumeration )
        {
            if( value instanceof EnumerationExpression ) { enumerationValue = (EnumerationExpression)value; } else { enumerationValue = null; }

            return (Integer)enumerationValue.getStoredValue();
        }
        else if( valueType == DataType.Integer )
        {
            return toInteger( value );
        }

        throw new IllegalArgumentException( "value can not be converted to enumeration" );
    }

    public static String[] toImageArray( TypedExpression value )
    {
        checkType( DataType.Image, value );

        ImageExpression imageValue;
        if( value instanceof ImageExpression ) { imageValue = (ImageExpression)value; } else { imageValue = null; }

        return (String[])imageValue.getStoredValue();
    }

    /**
     * BigDecimal.intValue drops any fraction and keeps only the low 32 bits when the value is too
     * large, so 2.9 gives 2.
     */
    public static int toInteger( TypedExpression value )
    {
        return toBigDecimal( value ).intValue();
    }

    public static BigDecimal toBigDecimal( TypedExpression value )
    {
        DataType valueType;
        IntegerExpression realValue;

        if( value == null )
        {
            throw new IllegalAccessError( "value" );
        }

        valueType = value.getDataType();

        // Integer and VectorNum are both cast to IntegerExpression, so a VectorNum value must be
        // an IntegerExpression instance. Enumeration and VectorOption are both read as
        // EnumerationExpression, and their int code is widened to BigDecimal.
        if( valueType == DataType.Integer || valueType == DataType.VectorNum )
        {
            realValue = (IntegerExpression)value;

            return (BigDecimal)realValue.getStoredValue();
        }
        else if( valueType == DataType.Enumeration || valueType == DataType.VectorOption )
        {
            EnumerationExpression enumerationValue = (EnumerationExpression)value;

            return new BigDecimal((Integer)enumerationValue.getStoredValue());
        }

        throw new IllegalArgumentException( "value can not be converted to integer" );
    }

    public static BigDecimal toReal( TypedExpression value )
    {
        DataType valueType;
        RealExpression realValue;

        if( value == null )
        {
            throw new IllegalAccessError( "value" );
        }

        //使用toBigDecimal函数来实现各种类型向BigDeciaml的转换
        valueType = value.getDataType();
        // A Real value is returned as stored, and every other type goes through toBigDecimal, so
        // an Integer 5 gives BigDecimal 5 and a String throws IllegalArgumentException.
        if( valueType == DataType.Real )
        {
            realValue = (RealExpression)value;

            return (BigDecimal)realValue.getStoredValue();
        }

        return toBigDecimal( value );
    }

    public static Integer[] toSet( TypedExpression value )
    {
        checkType( DataType.Set, value );

        SetExpression setValue;
        if( value instanceof SetExpression ) { setValue = (SetExpression)value; } else { setValue = null; }

        return (Integer[])setValue.getStoredValue();
    }

    public static String toText( TypedExpression value )
    {
        DataType valueType;
        StringExpression textValue;

        if( value == null )
        {
            throw new IllegalAccessError( "value" );
        }

        valueType = value.getDataType();

        if( valueType == DataType.String )
        {
            textValue = (StringExpression)value;

            return (String)textValue.getStoredValue();
        }
        else if( valueType == DataType.Set )
        {
            Integer[] setValue = (Integer[])((SetExpression)value).getStoredValue();

            return StringUtils.repeat("*",setValue.length);
        }
        else if( valueType == DataType.Image )
        {
            String[] imageValue = (String[])((ImageExpression)value).getStoredValue();

            return StringUtils.repeat("*",imageValue.length);
        }
        else if( valueType == DataType.Integer )
        {
            return (String)value.getValue2().toString();
        }

        throw new IllegalArgumentException( "value can not be converted to string" );
    }

    public static Date toTime( TypedExpression value )
    {
        DataType valueType;
        TimeExpression timeValue;
        IntegerExpression intValue;

        // Time returns the stored Date and Integer is converted through Convert.ToTime; any other
        // type throws IllegalAccessError here, while toDate throws RuntimeException.
        valueType = value.getDataType();

        if( valueType == DataType.Time )
        {
            timeValue = (TimeExpression)value;

            return (Date)timeValue.getStoredValue();
        }
        else if( valueType == DataType.Integer )
        {
            intValue = (IntegerExpression)value;
            return Convert.ToTime((BigDecimal)intValue.getStoredValue());
        }

        throw new IllegalAccessError( "value can not be converted to time" );
    }
}
