/*
 * Computes the absolute value of the first parameter as a formula function, returning an integer
 * expression when the question type is Integer and a real expression otherwise.
 */
package app.functions;

import app.questiontype.QuestionType;

import com.gardedex.expressions.ExpressionCollection;
import com.gardedex.expressions.IntegerExpression;
import com.gardedex.expressions.RealExpression;
import com.gardedex.expressions.TypedExpression;
import com.gardedex.functions.ValueFactory2;

import java.math.BigDecimal;

public class AbsFunction extends ValueFactory2 {
    @Override
    public TypedExpression create(QuestionType type, ExpressionCollection parameters) {
        // The value's text is parsed as a BigDecimal, so "-3.50" yields 3.50 with its scale kept,
        // and text that isn't numeric throws NumberFormatException.
        BigDecimal value = new BigDecimal(parameters.getItem(0).getValue2().toString());

        if (type == QuestionType.Integer) {
            return new IntegerExpression(value.abs());
        } else {
            return new RealExpression(value.abs());
        }
    }
}
