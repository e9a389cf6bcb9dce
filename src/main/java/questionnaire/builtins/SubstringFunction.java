/*
 * Built-in that returns part of a string: from a start index to the end with two arguments, or
 * between a start and an end index with three.
 */
package questionnaire.builtins;

import com.gardedex.expressions.ExpressionCollection;
import com.gardedex.expressions.IntegerExpression;
import com.gardedex.expressions.StringExpression;
import com.gardedex.expressions.TypedExpression;
import com.gardedex.functions.Evaluable;

/**
 * substring function
 *
 */
public class SubstringFunction extends Evaluable
{	
	@Override
	public TypedExpression evaluate(ExpressionCollection arguments) {

		StringExpression exp1 = (StringExpression) arguments.getItem(0);
		IntegerExpression exp2 = (IntegerExpression) arguments.getItem(1);

		// Only the argument count picks the form. With two arguments, "hello" and 1 give "ello".
		if (arguments.getCount() == 2)
			return new StringExpression(exp1.getStoredValue().substring(exp2.getStoredValue().intValue()));
		else{
			IntegerExpression exp3 = (IntegerExpression) arguments.getItem(2);
			// The end index is exclusive: "hello", 1 and 3 give "el". Indexes outside 0..length,
			// or a start greater than the end, throw StringIndexOutOfBoundsException.
			return new StringExpression(exp1.getStoredValue().substring(
							exp2.getStoredValue().intValue(),
							exp3.getStoredValue().intValue()));
		}
	}
}
