/*
 * Built-in that tests whether the first string argument contains the second as a substring, and
 * returns the answer as a BooleanExpression.
 */
package questionnaire.builtins;

import com.gardedex.expressions.BooleanExpression;
import com.gardedex.expressions.ExpressionCollection;
import com.gardedex.expressions.StringExpression;
import com.gardedex.expressions.TypedExpression;
import com.gardedex.functions.Evaluable;

/**
 * contains function
 *
 */
public class ContainsFunction extends Evaluable
{

	@Override
	public TypedExpression evaluate(ExpressionCollection arguments) {

		StringExpression exp1 = (StringExpression) arguments.getItem(0);
		StringExpression exp2 = (StringExpression) arguments.getItem(1);

		// Neither value is null-checked, so both must be non-null. An empty second string gives
		// true, because every string contains the empty string.
		return new BooleanExpression(exp1.getStoredValue().contains(exp2.getStoredValue()));

	}
}
