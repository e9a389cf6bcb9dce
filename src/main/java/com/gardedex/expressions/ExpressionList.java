/*
 * Untyped ArrayList of typed expressions that reports an aggregate status, where Erroneous
 * outranks Unknown and Unknown outranks Correct.
 */
package com.gardedex.expressions;

import java.util.Iterator;

public class ExpressionList extends java.util.ArrayList implements ExpressionCollection
{
    public int getCount() {
        return size();
    }

    /**
     * Stops at the first null or Erroneous element. An empty list gives Correct, [Correct,
     * Unknown] gives Unknown, and [Unknown, null] gives Erroneous.
     */
    public final ExpressionStatus getExpressionStatus() {
        ExpressionStatus result = ExpressionStatus.Correct;
        Iterator<TypedExpression> iterator;
        iterator = iterator();
        while (iterator.hasNext()) {
            Expression expr = iterator.next();
            if(expr == null || expr.getStatus() == ExpressionStatus.Erroneous) {
                result = ExpressionStatus.Erroneous;
                break;
            }
            if(result == ExpressionStatus.Correct && expr.getStatus() == ExpressionStatus.Unknown)
                result = ExpressionStatus.Unknown;
        }
        return result;
    }

    /**
     * Casts on read, so an element that is not a TypedExpression throws ClassCastException.
     */
    public TypedExpression getItem(int index) {
        return (TypedExpression)get(index);
    }
}
