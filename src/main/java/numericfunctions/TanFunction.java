package numericfunctions;

import com.gardedex.expressions.RealExpression;

import java.math.BigDecimal;

import com.gardedex.expressions.ExpressionCollection;
import com.gardedex.expressions.TypedExpression;
import com.gardedex.functions.Evaluable;

/**
 * Expression function: the tangent of an angle in radians.
 */
public class TanFunction extends Evaluable {
    @Override
    public TypedExpression evaluate(ExpressionCollection parameters) {
        return new RealExpression(BigDecimal.valueOf(Math.tan(((BigDecimal) parameters.getItem(0).getValue2()).doubleValue())));
    }
}
