/*
 * Built-in that parses its single string argument as a long and returns it as an
 * IntegerExpression.
 */
package questionnaire.builtins;

import com.gardedex.expressions.ExpressionCollection;
import com.gardedex.expressions.IntegerExpression;
import com.gardedex.expressions.StringExpression;
import com.gardedex.expressions.TypedExpression;
import com.gardedex.functions.Evaluable;

import java.math.BigDecimal;

/**
 * toLong function
 *
 */
public class ToLongFunction extends Evaluable
{	
	@Override
	public TypedExpression evaluate(ExpressionCollection arguments) {

		StringExpression exp1 = (StringExpression) arguments.getItem(0);
		long result;
		try {
			// Long.parseLong is strict: "12.0", " 12" and values beyond the long range all fail,
			// while "+12" and "-12" parse.
			result = Long.parseLong(exp1.getStoredValue());
			return new IntegerExpression(new BigDecimal(result));

		} catch (Exception e) {
			// Every failure, including null input, becomes a RuntimeException that uses exp1's
			// toString.
			throw new RuntimeException(exp1 + "\"{source}\"转换Integer失败");
		}
	}
}
