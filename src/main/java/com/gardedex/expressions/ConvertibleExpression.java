/*
 * Combines typed expression behaviour with conversion to a stored data value.
 */
package com.gardedex.expressions;

public interface ConvertibleExpression extends TypedExpression, Expression, DataValueProvider
{
}
