/*
 * Built-in that returns its single string argument with leading and trailing whitespace removed.
 */
package questionnaire.builtins;

import com.gardedex.expressions.ExpressionCollection;
import com.gardedex.expressions.StringExpression;
import com.gardedex.expressions.TypedExpression;
import com.gardedex.functions.Evaluable;

/**
 * TrimFunction function
 *
 */
public class TrimFunction extends Evaluable
{	
	@Override
	public TypedExpression evaluate(ExpressionCollection arguments) {

		StringExpression exp1 = (StringExpression) arguments.getItem(0);

		// String.trim removes only characters up to U+0020, control characters included: "  ab "
		// gives "ab", while non-breaking or full-width spaces stay.
		return new StringExpression(exp1.getStoredValue().trim());
	}
}
