/*
 * Adds all parameters as BigDecimal values parsed from their text, returning an integer expression
 * for Integer questions and a real one otherwise.
 */
package app.functions;

import app.questiontype.QuestionType;

import com.gardedex.expressions.ExpressionCollection;
import com.gardedex.expressions.IntegerExpression;
import com.gardedex.expressions.RealExpression;
import com.gardedex.expressions.TypedExpression;
import com.gardedex.functions.ValueFactory2;

import java.math.BigDecimal;

public class SumFunction extends ValueFactory2 {
    @Override
    public TypedExpression create(QuestionType type, ExpressionCollection parameters) {
        // The sum starts at zero, so no parameters give 0; the addition is exact and keeps scale,
        // so 1.5 and 2 sum to 3.5.
        BigDecimal sum = new BigDecimal(0);
        for (int i = 0; i < parameters.getCount(); i++) {
            BigDecimal current = new BigDecimal(parameters.getItem(i)
                    .getValue2().toString());
            sum = sum.add(current);
        }
        if (type == QuestionType.Integer) {
            return new IntegerExpression(sum);
        }
        return new RealExpression(sum);// 返回结果是实数
    }
}
