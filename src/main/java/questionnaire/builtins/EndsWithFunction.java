/*
 * Built-in that returns, as a BooleanExpression, whether the first string argument ends with the
 * second.
 */
package questionnaire.builtins;

import com.gardedex.expressions.BooleanExpression;
import com.gardedex.expressions.ExpressionCollection;
import com.gardedex.expressions.StringExpression;
import com.gardedex.expressions.TypedExpression;
import com.gardedex.functions.Evaluable;

/**
 * endsWith function
 *
 */
public class EndsWithFunction extends Evaluable
{
	@Override
	public TypedExpression evaluate(ExpressionCollection arguments) {

		StringExpression exp1 = (StringExpression) arguments.getItem(0);
		StringExpression exp2 = (StringExpression) arguments.getItem(1);

		// A null in either value gives false rather than an exception. Otherwise String.endsWith
		// decides: "report.pdf" with ".pdf" gives true, and an empty suffix always gives true.
		if (exp1.getStoredValue() == null || exp2.getStoredValue() == null)
			return new BooleanExpression(false);
		else
			return new BooleanExpression(exp1.getStoredValue().endsWith(exp2.getStoredValue()));
	}
}
