/*
 * Abstract expression base that stores one untyped value and optional special-answer text, and
 * passes the status up to ExpressionHolder. getValue2 is final and reads through the overridable
 * getStoredValue, so a subclass that narrows getStoredValue changes what getValue2 returns. The
 * one-argument constructor defaults the status to Correct.
 */
package com.gardedex.expressions;

public abstract class ExpressionBase extends ExpressionHolder implements TypedExpression, Expression {
    private Object value2;

    public final Object getValue2() {
        return getStoredValue();
    }

    private String specialAnswer;

    public String getSpecialAnswer() {
        return specialAnswer;
    }

    public Object getStoredValue() {
        return value2;
    }
    public void setSpecialAnswer(String value)  {
        this.specialAnswer = value;
    }

    protected ExpressionBase(Object value, ExpressionStatus exprStatus) {
        super(exprStatus);
        value2 = value;
    }

    protected ExpressionBase(Object value) {
        this(value, ExpressionStatus.Correct);
    }
}
