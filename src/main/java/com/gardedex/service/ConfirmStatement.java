/*
 * Represents a confirm statement tied to a question node, with a message and a condition
 * expression. ConfirmClone writes the copies into a caller-supplied instance so that
 * ValidateStatement can reuse it for its own subclass. DeepClone only supplies a fresh
 * ConfirmStatement.
 */
package com.gardedex.service;

public class ConfirmStatement extends Statement {
    public CategoryNode Question;
    public Expression Msg;
    public Expression Condition;

    public void ConfirmClone(ConfirmStatement col){
        if(Condition != null)
        {
            col.Condition = this.Condition.DeepClone();
        }
        else
        {
            col.Condition = null;
        }
        if(Msg != null)
        {
            col.Msg = this.Msg.DeepClone();
        }
        else
        {
            col.Msg = null;
        }
        if(Question != null)
        {
            col.Question = (CategoryNode)this.Question.DeepClone();
        }
        else
        {
            col.Question = null;
        }
        // The base full name and child statements are copied last; they are separate fields, so
        // this order does not affect the result.
        super.DeepClone(col);
    }

    @Override
    public Statement DeepClone() {
        ConfirmStatement col = new ConfirmStatement();
        ConfirmClone(col);
        return col;
    }

    @Override
    public String toString() {
        return "confirm("+this.Question.Name+")"+this.Condition.Text+"\""+this.Msg.Text+"\"";
    }
}
