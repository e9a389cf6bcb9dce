package numericfunctions;

import com.gardedex.expressions.IntegerExpression;

import java.math.BigDecimal;

import com.gardedex.expressions.ExpressionCollection;
import com.gardedex.expressions.TypedExpression;
import com.gardedex.functions.Evaluable;

/**
 * Expression function: a number without its fraction, as an integer.
 */
public class ToIntegerFunction extends Evaluable {
    @Override
    public TypedExpression evaluate(ExpressionCollection parameters) {
        return new IntegerExpression(new BigDecimal(((BigDecimal) parameters.getItem(0).getValue2()).toBigInteger()));
    }
}
