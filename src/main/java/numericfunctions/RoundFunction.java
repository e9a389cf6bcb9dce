package numericfunctions;

import com.gardedex.expressions.RealExpression;

import java.math.BigDecimal;
import java.math.RoundingMode;

import com.gardedex.expressions.ExpressionCollection;
import com.gardedex.expressions.TypedExpression;
import com.gardedex.functions.Evaluable;

/**
 * Expression function: a number rounded half up to whole units, or to the number of decimals given as second argument.
 */
public class RoundFunction extends Evaluable {
    @Override
    public TypedExpression evaluate(ExpressionCollection parameters) {
        int digits = parameters.getCount() == 2 ? ((BigDecimal) parameters.getItem(1).getValue2()).intValue() : 0;
        return new RealExpression(((BigDecimal) parameters.getItem(0).getValue2()).setScale(digits, RoundingMode.HALF_UP));
    }
}
