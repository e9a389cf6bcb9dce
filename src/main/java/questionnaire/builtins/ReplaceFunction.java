/*
 * Built-in that returns the first string argument with every occurrence of the second replaced by
 * the third.
 */
package questionnaire.builtins;

import com.gardedex.expressions.ExpressionCollection;
import com.gardedex.expressions.StringExpression;
import com.gardedex.expressions.TypedExpression;
import com.gardedex.functions.Evaluable;

/**
 * Replace function
 *
 */
public class ReplaceFunction extends Evaluable
{	
	@Override
	public TypedExpression evaluate(ExpressionCollection arguments) {

		StringExpression exp1 = (StringExpression) arguments.getItem(0);
		StringExpression exp2 = (StringExpression) arguments.getItem(1);
		StringExpression exp3 = (StringExpression) arguments.getItem(2);

		// String.replace treats the target as literal text, not as a regex: "a.b.c" with "." and
		// "-" gives "a-b-c". An empty target inserts the replacement around every character, so
		// "ab" gives "-a-b-".
		return new StringExpression(exp1.getStoredValue().replace(exp2.getStoredValue(), exp3.getStoredValue()));
	}
}
