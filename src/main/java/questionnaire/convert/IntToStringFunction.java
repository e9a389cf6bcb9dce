/*
 * Turns an enumeration expression's integer value into its decimal string form.
 */
package questionnaire.convert;

import com.gardedex.expressions.EnumerationExpression;
import com.gardedex.expressions.ExpressionBase;
import com.gardedex.expressions.ExpressionCollection;
import com.gardedex.expressions.StringExpression;
import com.gardedex.expressions.TypedExpression;
import com.gardedex.functions.Evaluable;

public class IntToStringFunction extends Evaluable {

    @Override
    public TypedExpression evaluate(ExpressionCollection passedParameters) {

        ExpressionBase valEnum = (EnumerationExpression) passedParameters.getItem(0);
        // The stored value has to be an Integer, so 42 becomes "42"; any other type throws
        // ClassCastException.
        return new StringExpression(((Integer) valEnum.getStoredValue()).toString());
    }
}
