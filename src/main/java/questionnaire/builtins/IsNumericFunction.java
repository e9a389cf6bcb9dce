/*
 * Built-in that reports whether its single string argument parses as a Java double, and returns
 * the answer as a BooleanExpression.
 */
package questionnaire.builtins;

import com.gardedex.expressions.BooleanExpression;
import com.gardedex.expressions.ExpressionCollection;
import com.gardedex.expressions.StringExpression;
import com.gardedex.expressions.TypedExpression;
import com.gardedex.functions.Evaluable;

/**
 * Is the constant value a number function
 *
 */
public class IsNumericFunction extends Evaluable {

    @Override
    public TypedExpression evaluate(ExpressionCollection arguments) {

        StringExpression exp = (StringExpression) arguments.getItem(0);

        // Any exception from the parse maps to false, including NumberFormatException for "" and
        // NullPointerException for null. Double.parseDouble also accepts " 4 ", "1e3", "1.5f",
        // "NaN" and "Infinity", so these count as numeric.
        try {
            Double.parseDouble(exp.getStoredValue());
        } catch (Exception e) {
            return new BooleanExpression(false);
        }
        return new BooleanExpression(true);
    }
}
