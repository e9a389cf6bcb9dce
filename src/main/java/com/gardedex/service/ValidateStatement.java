/*
 * Validate statement that extends the confirm statement with a list of location expressions.
 * DeepClone reuses ConfirmClone for the shared fields, then deep-copies each location expression.
 */
package com.gardedex.service;

import java.util.ArrayList;
import java.util.List;

public class ValidateStatement extends ConfirmStatement {
    public List<Expression>LocationQuestions;

    @Override
    public Statement DeepClone() {
        ValidateStatement col = new ValidateStatement();
        super.ConfirmClone(col);
        if(LocationQuestions != null)
        {
            // The new list is sized to the source. A null source list leaves the clone's field
            // null, its default.
            col.LocationQuestions = new ArrayList<Expression>(LocationQuestions.size());
            for (Expression item : LocationQuestions) {
                col.LocationQuestions.add(item.DeepClone());
            }
        }
        return col;
    }
    @Override
    public String toString() {
        return "validate("+this.Question.Name+")"+this.Condition.Text+"\""+this.Msg.Text+"\"";
    }
}
