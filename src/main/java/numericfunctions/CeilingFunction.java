package numericfunctions;

import com.gardedex.expressions.RealExpression;

import java.math.BigDecimal;
import java.math.RoundingMode;

import com.gardedex.expressions.ExpressionCollection;
import com.gardedex.expressions.TypedExpression;
import com.gardedex.functions.Evaluable;

/**
 * Expression function: the smallest whole number not below a number.
 */
public class CeilingFunction extends Evaluable {
    @Override
    public TypedExpression evaluate(ExpressionCollection parameters) {
        return new RealExpression(((BigDecimal) parameters.getItem(0).getValue2()).setScale(0, RoundingMode.CEILING));
    }
}
