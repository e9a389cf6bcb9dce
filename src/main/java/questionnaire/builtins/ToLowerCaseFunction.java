/*
 * Built-in that returns its single string argument in lower case.
 */
package questionnaire.builtins;

import com.gardedex.expressions.ExpressionCollection;
import com.gardedex.expressions.StringExpression;
import com.gardedex.expressions.TypedExpression;
import com.gardedex.functions.Evaluable;

/**
 * toLowerCase function
 *
 */
public class ToLowerCaseFunction extends Evaluable
{	
	@Override
	public TypedExpression evaluate(ExpressionCollection arguments) {

		StringExpression exp1 = (StringExpression) arguments.getItem(0);

		// With no argument, toLowerCase uses the default locale, so results can change with the
		// device locale; for example, Turkish maps "I" to a dotless i.
		return new StringExpression(exp1.getStoredValue().toLowerCase());
	}
}
