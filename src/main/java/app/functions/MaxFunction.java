/*
 * Returns the largest parameter, comparing each one's text as a BigDecimal, and produces an
 * integer expression for Integer questions and a real one otherwise.
 */
package app.functions;

import app.questiontype.QuestionType;

import com.gardedex.expressions.ExpressionCollection;
import com.gardedex.expressions.IntegerExpression;
import com.gardedex.expressions.RealExpression;
import com.gardedex.expressions.TypedExpression;
import com.gardedex.functions.ValueFactory2;

import java.math.BigDecimal;

public class MaxFunction extends ValueFactory2 {
    @Override
    public TypedExpression create(QuestionType type, ExpressionCollection parameters) {
        // The maximum starts from the first parameter, so at least one is required; for 3, 7.5 and
        // -2 the result is 7.5. compareTo ignores scale, so among equal values such as 2.0 and
        // 2.00 the first one seen is kept.
        BigDecimal max = new BigDecimal(parameters.getItem(0).getValue2()
                .toString());
        for (int i = 1; i < parameters.getCount(); i++) {
            BigDecimal current = new BigDecimal(parameters.getItem(i)
                    .getValue2().toString());
            if (max.compareTo(current) < 0) {
                max = current;
            }
        }
        if (type == QuestionType.Integer) {
            return new IntegerExpression(max);
        }
        return new RealExpression(max);// 返回结果是实数

    }
}
