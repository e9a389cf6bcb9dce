/*
 * Indexed, count-based read access to a group of typed expressions.
 */
package com.gardedex.expressions;

public interface ExpressionCollection
{
    int getCount();

    TypedExpression getItem(int index);
}
