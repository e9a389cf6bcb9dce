/*
 * Averages all parameters by parsing each one's text as a BigDecimal, and always returns a real
 * expression whatever the question type.
 */
package app.functions;

import app.questiontype.QuestionType;

import com.gardedex.expressions.ExpressionCollection;
import com.gardedex.expressions.RealExpression;
import com.gardedex.expressions.TypedExpression;
import com.gardedex.functions.ValueFactory2;

import java.math.BigDecimal;

public class AverageFunction extends ValueFactory2 {
    @Override
    public TypedExpression create(QuestionType type, ExpressionCollection parameters) {
        BigDecimal sum = new BigDecimal(0);
        for (int i = 0; i < parameters.getCount(); i++) {
            BigDecimal current = new BigDecimal(parameters.getItem(i)
                    .getValue2().toString());
            sum = sum.add(current);
        }
        // The division keeps six decimal places and rounds half up: 1, 2 and 2 sum to 5, and 5 / 3
        // gives 1.666667.
        BigDecimal avg = sum.divide(new BigDecimal(parameters.getCount()),6,BigDecimal.ROUND_HALF_UP);
        return new RealExpression(avg);
    }
}
