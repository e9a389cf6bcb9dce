/*
 * Built-in that returns the length of its single string argument as an IntegerExpression.
 */
package questionnaire.builtins;

import com.gardedex.expressions.ExpressionCollection;
import com.gardedex.expressions.IntegerExpression;
import com.gardedex.expressions.StringExpression;
import com.gardedex.expressions.TypedExpression;
import com.gardedex.functions.Evaluable;

import java.math.BigDecimal;

/**
 * length function
 *
 */
public class LengthFunction extends Evaluable
{	
	@Override
	public TypedExpression evaluate(ExpressionCollection arguments) {

		StringExpression exp1 = (StringExpression) arguments.getItem(0);

		// String.length counts UTF-16 code units, so a character outside the Basic Multilingual
		// Plane counts as 2. A null stored value raises NullPointerException here.
		return new IntegerExpression(new BigDecimal(exp1.getStoredValue().toString().length()));
	}
}
