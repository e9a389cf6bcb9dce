package signfunctions;

import com.gardedex.expressions.StringExpression;

import com.gardedex.expressions.ExpressionCollection;
import com.gardedex.expressions.TypedExpression;
import com.gardedex.functions.Evaluable;

/**
 * Expression function: a sign answer as text.
 */
public class SignToStringFunction extends Evaluable {
    @Override
    public TypedExpression evaluate(ExpressionCollection parameters) {
        return new StringExpression((String) parameters.getItem(0).getValue2());
    }
}
