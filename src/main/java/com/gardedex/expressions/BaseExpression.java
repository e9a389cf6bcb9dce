/*
 * Common root for typed expressions: it hands the stored value to ExpressionBase and adds the
 * expression interfaces.
 */
package com.gardedex.expressions;

public abstract class BaseExpression extends ExpressionBase implements ConvertibleExpression ,TypedExpression, Expression, DataValueProvider
{
    protected BaseExpression( Object storedValue )
    {
        super(storedValue);
    }
}
