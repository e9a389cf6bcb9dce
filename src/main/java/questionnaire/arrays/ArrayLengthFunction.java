/*
 * Returns the number of elements of a set expression as an integer expression.
 */
package questionnaire.arrays;

import com.gardedex.expressions.ExpressionBase;
import com.gardedex.expressions.ExpressionCollection;
import com.gardedex.expressions.IntegerExpression;
import com.gardedex.expressions.SetExpression;
import com.gardedex.expressions.TypedExpression;
import com.gardedex.functions.Evaluable;

import java.math.BigDecimal;

public class ArrayLengthFunction extends Evaluable {

    @Override
    public TypedExpression evaluate(ExpressionCollection passedParameters) {

        ExpressionBase valEnum = (SetExpression) passedParameters.getItem(0);
        // The stored value has to be an Integer array; three elements yield IntegerExpression(3).
        return new IntegerExpression(new BigDecimal(((Integer[]) valEnum.getStoredValue()).length));
    }
}
