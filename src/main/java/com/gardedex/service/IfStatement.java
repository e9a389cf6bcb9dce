/*
 * Conditional statement that holds a condition expression and an Else branch. DeepClone copies the
 * base data, then deep-copies both parts, and a null part stays null.
 */
package com.gardedex.service;

public class IfStatement extends Statement{
    //条件
    private Expression Condition;

    public Expression getCondition() {
        return Condition;
    }

    public void setCondition(Expression condition) {
        Condition = condition;
    }

    /**
     * The else branch is an EmptyEvent, so the result of its DeepClone is cast back to that type
     * when cloning.
     */
    private EmptyEvent Else;


    public EmptyEvent getElse() {
        return Else;
    }

    public void setElse(EmptyEvent anElse) {
        Else = anElse;
    }


    @Override
    public Statement DeepClone() {
        IfStatement col = new IfStatement();
        super.DeepClone(col);
        if(getCondition() != null)
        {
            col.setCondition(getCondition().DeepClone());
        }
        else
        {
            col.setCondition(null);
        }
        if(getElse() != null)
        {
            col.setElse((EmptyEvent)getElse().DeepClone());
        }
        else
        {
            col.setElse(null);
        }
        return col;
    }
}
