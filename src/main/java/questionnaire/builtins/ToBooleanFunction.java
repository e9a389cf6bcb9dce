/*
 * Built-in that converts its single string argument to a BooleanExpression.
 */
package questionnaire.builtins;

import com.gardedex.expressions.BooleanExpression;
import com.gardedex.expressions.ExpressionCollection;
import com.gardedex.expressions.StringExpression;
import com.gardedex.expressions.TypedExpression;
import com.gardedex.functions.Evaluable;

/**
 * ToBooleanFunction function
 *
 */
public class ToBooleanFunction extends Evaluable
{	
	@Override
	public TypedExpression evaluate(ExpressionCollection arguments) {

		StringExpression exp1 = (StringExpression) arguments.getItem(0);

		try {
			// Boolean.parseBoolean gives true only for "true" in any letter case; "yes", "1" and
			// null all give false without throwing.
			return new BooleanExpression(Boolean.parseBoolean(exp1.getStoredValue()));
		} catch (Exception e) {
			return new BooleanExpression(false);
		}
	}
}
