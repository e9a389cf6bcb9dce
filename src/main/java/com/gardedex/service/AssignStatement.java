/*
 * Models an assignment statement with a target expression, a value expression, a value type and an
 * assignment kind. DeepClone first copies the inherited base data through
 * Statement.DeepClone(col). It then deep-copies both expressions and shares the value type and
 * kind by reference.
 */
package com.gardedex.service;

import app.questiontype.EqualityType;

public class AssignStatement extends Statement {
    /**
     * Starts as an empty Expression rather than null, so getExpr returns non-null until setExpr
     * replaces it.
     */
    private Expression Expr = new Expression();
    public Expression VarName;
    private ElementType2 ValueType;
    public EqualityType AssignType;

    @Override
    public Statement DeepClone() {
        AssignStatement col = new AssignStatement();
        super.DeepClone(col);
        if(VarName != null)
        {
            col.VarName = VarName.DeepClone();
        }
        else
        {
            col.VarName = null;
        }
        // The clone shares the same ElementType2 object as the source.
        col.setValueType(getValueType());
        if(getExpr() != null)
        {
            col.setExpr(getExpr().DeepClone());
        }
        else
        {
            col.setExpr(null);
        }
        col.AssignType = this.AssignType;
        return col;
    }

    public Expression getExpr() {
        return Expr;
    }

    public void setExpr(Expression expr) {
        Expr = expr;
    }

    public ElementType2 getValueType() {
        return ValueType;
    }

    public void setValueType(ElementType2 valueType) {
        ValueType = valueType;
    }

    @Override
    public String toString() {
        return this.VarName.Text+" = "+this.Expr.getValue();
    }
}
