/*
 * Built-in that returns, as a BooleanExpression, whether the first string argument starts with the
 * second.
 */
package questionnaire.builtins;

import com.gardedex.expressions.BooleanExpression;
import com.gardedex.expressions.ExpressionCollection;
import com.gardedex.expressions.StringExpression;
import com.gardedex.expressions.TypedExpression;
import com.gardedex.functions.Evaluable;

/**
 * startsWith function
 *
 */
public class StartsWithFunction extends Evaluable
{	
	@Override
	public TypedExpression evaluate(ExpressionCollection arguments) {

		StringExpression exp1 = (StringExpression) arguments.getItem(0);
		StringExpression exp2 = (StringExpression) arguments.getItem(1);

		// Both values must be non-null. An empty prefix always gives true, and "abc" with "ab"
		// gives true.
		return new BooleanExpression(exp1.getStoredValue().startsWith(exp2.getStoredValue()));
	}
}
