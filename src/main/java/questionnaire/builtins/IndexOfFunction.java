/*
 * Built-in that returns the zero-based position of the first occurrence of the second string
 * argument within the first, as an IntegerExpression holding a BigDecimal.
 */
package questionnaire.builtins;

import com.gardedex.expressions.ExpressionCollection;
import com.gardedex.expressions.IntegerExpression;
import com.gardedex.expressions.StringExpression;
import com.gardedex.expressions.TypedExpression;
import com.gardedex.functions.Evaluable;

import java.math.BigDecimal;

/**
 * indexOf function
 *
 */
public class IndexOfFunction extends Evaluable {

    @Override
    public TypedExpression evaluate(ExpressionCollection arguments) {

        StringExpression exp1 = (StringExpression) arguments.getItem(0);
        StringExpression exp2 = (StringExpression) arguments.getItem(1);

        // A null in either value returns -1, the same value String.indexOf gives when nothing is
        // found, so both cases read alike to callers. For example, "abcabc" with "bc" gives 1, and
        // an empty search string gives 0.
        if (exp1.getStoredValue() == null || exp2.getStoredValue() == null)
            return new IntegerExpression(new BigDecimal(-1));
        else
            return new IntegerExpression(new BigDecimal(exp1.getStoredValue().indexOf(exp2.getStoredValue())));
    }
}
