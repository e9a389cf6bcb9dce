package numericfunctions;

import com.gardedex.expressions.StringExpression;

import java.math.BigDecimal;

import com.gardedex.expressions.ExpressionCollection;
import com.gardedex.expressions.TypedExpression;
import com.gardedex.functions.Evaluable;

/**
 * Expression function: a number as text.
 */
public class NumericToStringFunction extends Evaluable {
    @Override
    public TypedExpression evaluate(ExpressionCollection parameters) {
        return new StringExpression(((BigDecimal) parameters.getItem(0).getValue2()).toPlainString());
    }
}
