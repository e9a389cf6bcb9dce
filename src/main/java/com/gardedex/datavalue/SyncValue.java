/*
 * A string-based value of type Sync that carries no content of its own. Matching, parsing and text
 * output all return false or the empty string, and its answer status is fixed at Response.
 */
package com.gardedex.datavalue;

import app.model.ValueType;

public class SyncValue extends DataValue1<String>
{
    public SyncValue()
    { }

    public SyncValue( String value )
    {
        super( value );
    }

    @Override
    public boolean Contain( String text )
    {
        return false;
    }

    @Override
    public IDataValue DeepClone()
    {
        SyncValue newValue = new SyncValue();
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
        return false;
    }

    @Override
    public String ParseUntypedValue( String text )
    {
        return "";
    }

    @Override
    public String ToText()
    {
        return "";
    }

    /**
     * The status is fixed whatever is stored, so this value always reads as answered.
     */
    @Override
    public AnswerStatus getAnswerStatus()
    {
        return AnswerStatus.Response;
    }

    @Override
    public ValueType getDataType()
    {
        return ValueType.Sync;
    }
}
