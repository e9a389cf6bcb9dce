/*
 * Built-in that takes one string argument, passes it to StringUtils.removeSuffix with a single
 * space as the suffix, and wraps the result in a new StringExpression.
 */
package questionnaire.builtins;

import app.device.StringUtils;
import com.gardedex.expressions.ExpressionCollection;
import com.gardedex.expressions.StringExpression;
import com.gardedex.expressions.TypedExpression;
import com.gardedex.functions.Evaluable;

/**
 * CollapseSpacesFunction function
 *
 */
public class CollapseSpacesFunction extends Evaluable
{	
	@Override
	public TypedExpression evaluate(ExpressionCollection arguments) {

		// The cast requires argument 0 to be a StringExpression; any other type raises
		// ClassCastException.
		StringExpression exp1 = (StringExpression) arguments.getItem(0);

		return new StringExpression(StringUtils.removeSuffix(exp1.getStoredValue()," "));
	}
}
