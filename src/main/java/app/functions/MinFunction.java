/*
 * Returns the smallest parameter as an integer or real expression, depending on the question type,
 * comparing each one's text as a BigDecimal.
 */
package app.functions;

import app.questiontype.QuestionType;

import com.gardedex.expressions.ExpressionCollection;
import com.gardedex.expressions.IntegerExpression;
import com.gardedex.expressions.RealExpression;
import com.gardedex.expressions.TypedExpression;
import com.gardedex.functions.ValueFactory2;

import java.math.BigDecimal;

public class MinFunction extends ValueFactory2 {
    @Override
    public TypedExpression create(QuestionType type, ExpressionCollection parameters) {
        // The running minimum starts at the largest double value, so any ordinary parameter
        // replaces it; with no parameters that starting value is what gets returned.
        BigDecimal min = new BigDecimal((double)Double.MAX_VALUE);
        for (int i = 0; i < parameters.getCount(); i++) {
            BigDecimal current = new BigDecimal(parameters.getItem(i)
                    .getValue2().toString());
            if (current.compareTo(min) < 0) {
                min = current;
            }
        }
        if (type == QuestionType.Integer) {
            return new IntegerExpression(min);
        }
        return new RealExpression(min);// 返回结果是实数
    }
}
