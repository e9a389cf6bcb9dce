/*
 * Built-in that takes one string argument, passes it to StringUtils.removePrefix with a single
 * space as the prefix, and wraps the result in a new StringExpression.
 */
package questionnaire.builtins;

import app.device.StringUtils;
import com.gardedex.expressions.ExpressionCollection;
import com.gardedex.expressions.StringExpression;
import com.gardedex.expressions.TypedExpression;
import com.gardedex.functions.Evaluable;

/**
 * TrimSpacesFunction function
 *
 */
public class TrimSpacesFunction extends Evaluable
{	
	@Override
	public TypedExpression evaluate(ExpressionCollection arguments) {

		StringExpression exp1 = (StringExpression) arguments.getItem(0);

		// The cast requires argument 0 to be a StringExpression; any other type raises
		// ClassCastException.
		return new StringExpression(StringUtils.removePrefix(exp1.getStoredValue()," "));
	}
}
