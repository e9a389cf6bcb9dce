/*
 * Base for expressions that hold a status, an untyped value and a map of variables, each set on
 * its own and returned as stored.
 */
package com.gardedex.expressions;

import java.util.HashMap;

public abstract class ExpressionHolder implements Expression
{
    /**
     * Stays null until setVariables is called, which keeps a reference to the caller's map.
     */
    private HashMap properties;
    private ExpressionStatus type;
    private Object value;

    public ExpressionHolder(ExpressionStatus type)
    {
        ExpressionStatus.forValue(0);
        this.type=type;
    }

    @Override
    public ExpressionStatus getStatus()
    {
        return type;
    }

    @Override
    public final void setValue( Object value )
    {
        this.value=value;
    }

    @Override
    public void setVariables( HashMap values )
    {
        properties=values;
    }

    public HashMap getProperties() {
       return properties;
    }

    public final Object getValue()
    {
        return value;
    }

    public void setType(ExpressionStatus type)
    {
        this.type=type;
    }
}
