package numericfunctions;

import com.gardedex.expressions.RealExpression;

import java.math.BigDecimal;
import java.math.RoundingMode;

import com.gardedex.expressions.ExpressionCollection;
import com.gardedex.expressions.TypedExpression;
import com.gardedex.functions.Evaluable;

/**
 * Expression function: the largest whole number not above a number.
 */
public class FloorFunction extends Evaluable {
    @Override
    public TypedExpression evaluate(ExpressionCollection parameters) {
        return new RealExpression(((BigDecimal) parameters.getItem(0).getValue2()).setScale(0, RoundingMode.FLOOR));
    }
}
