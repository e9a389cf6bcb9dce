/*
 * Built-in that parses its single string argument as a double and returns it as a RealExpression.
 */
package questionnaire.builtins;

import com.gardedex.expressions.ExpressionCollection;
import com.gardedex.expressions.RealExpression;
import com.gardedex.expressions.StringExpression;
import com.gardedex.expressions.TypedExpression;
import com.gardedex.functions.Evaluable;

import java.math.BigDecimal;

/**
 * toFloat function
 *
 */
public class ToFloatFunction extends Evaluable
{	
	@Override
	public TypedExpression evaluate(ExpressionCollection arguments) {

		StringExpression exp1 = (StringExpression) arguments.getItem(0);
		double result;
		try {
			// BigDecimal.valueOf(double) uses the shortest decimal form of the double, so "0.1"
			// stays 0.1.
			result = Double.parseDouble(exp1.getStoredValue());
			// BigDecimal.valueOf throws NumberFormatException for NaN and for the infinities, so
			// "NaN" and "Infinity" end in the catch block below.
			return new RealExpression(BigDecimal.valueOf(result));
		} catch (Exception e) {
			// Failed parses, null input and non-finite values all surface as a RuntimeException;
			// the message uses exp1's toString followed by the literal text {source}.
			throw new RuntimeException(exp1 + "\"{source}\"转换float失败");
		}
	}
}
