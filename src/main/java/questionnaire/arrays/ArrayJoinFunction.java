/*
 * Joins the elements of a set expression into one string, with "-" as the separator when no
 * separator argument is passed.
 */
package questionnaire.arrays;

import com.gardedex.expressions.ExpressionBase;
import com.gardedex.expressions.ExpressionCollection;
import com.gardedex.expressions.SetExpression;
import com.gardedex.expressions.StringExpression;
import com.gardedex.expressions.TypedExpression;
import com.gardedex.functions.Evaluable;

import org.apache.commons.lang3.StringUtils;

public class ArrayJoinFunction extends Evaluable {

    @Override
    public TypedExpression evaluate(ExpressionCollection passedParameters) {

        // The first argument has to be a SetExpression holding an Object array, otherwise a cast
        // throws ClassCastException.
        ExpressionBase valEnum = (SetExpression) passedParameters.getItem(0);

        // With one argument, {1,2,3} gives "1-2-3"; with a second argument ", " it gives "1, 2,
        // 3". Arguments past the second are ignored.
        if (passedParameters.getCount() == 1) {
            return new StringExpression(StringUtils.join((Object[]) valEnum.getStoredValue(), "-"));
        } else {
            ExpressionBase joiner = (StringExpression) passedParameters.getItem(1);
            return new StringExpression(StringUtils.join((Object[]) valEnum.getStoredValue(), (String) joiner.getStoredValue()));
        }
    }
}
