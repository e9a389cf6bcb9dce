/*
 * Holds a text answer value on top of the generic single-value base. It adds copying from another
 * value, whole-text matching, quoted-text parsing and plain text output. setValue turns null or
 * empty text into a cleared value, so an empty string is never stored through this path.
 */
package com.gardedex.datavalue;

import app.model.ValueType;

public class StringValue extends DataValue1<String> implements IStringValue
{
    public StringValue ()
    {
    }

    public StringValue( String value )
    {
        super( value );
    }

    /**
     * Copies only from a value whose answer status is Response; a null value or any other status
     * goes to the base Assign. A Response value must report the same data type as this one,
     * otherwise IllegalAccessError is thrown.
     */
    @Override
    public void Assign( ICoreDataValue value )
    {
        if( value != null && value.getAnswerStatus() == AnswerStatus.Response )
        {
            IDataValue test;
            if( value instanceof IDataValue ) { test = (IDataValue) value; } else { test = null; }
            if( test.getDataType() != getDataType() )
            {
                throw new IllegalAccessError( "value" );
            }

            IDataValue1<String> test2;
            if( value instanceof IDataValue1 ) { test2 = (IDataValue1<String>)value; } else { test2 = null; }
            // The copy goes through setValue, so an empty source string clears this value instead
            // of storing it.
            setValue( test2.getValue() );
            return;
        }
        super.Assign( value );
    }

    /**
     * Compares the whole text with equals, so "ab" does not match a stored "abc".
     */
    @Override
    public boolean Contain( String text )
    {
        return getValue().equals(text);
    }

    @Override
    public IDataValue DeepClone()
    {
        StringValue newValue = new StringValue();
        super.DeepClone( newValue );
        return newValue;
    }

    @Override
    public String GetDefault()
    {
        return "";
    }

    @Override
    protected boolean HasValue( String value )
    {
        return getValue().equals(value);
    }

    @Override
    public String ParseUntypedValue( String text )
    {
        // Only text wrapped in single quotes is unescaped: \' becomes ' and \\ becomes \, while
        // the outer quotes are kept, so 'a\'b' yields 'a'b'; other text is returned as given.
        if( text.startsWith( "'" ) && text.endsWith( "'" ) )
        {
            return text.trim().replace( "\\'", "'" ).replace( "\\\\", "\\" );
        }
        else
        {
            return text;
        }
    }

    @Override
    public String ToText()
    {
        return getValue().toString();
    }

    @Override
    public ValueType getDataType()
    {
        return ValueType.String;
    }

    @Override
    public String getValue()
    {
        return super.getValue();
    }

    @Override
    public void setValue(String value)
    {
        if (DotNetToJavaStringHelper.isNullOrEmpty(value))
        {
            Clear();
            return;
        }
        super.setValue(value);
    }
}
