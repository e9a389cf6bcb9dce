/*
 * Ignores its parameters and returns a date expression wrapping a new CacheHelper, so each
 * evaluation gets a fresh helper instance.
 */
package app.functions;

import app.device.CacheHelper;
import app.questiontype.QuestionType;

import com.gardedex.expressions.DateExpression;
import com.gardedex.expressions.ExpressionCollection;
import com.gardedex.expressions.TypedExpression;
import com.gardedex.functions.ValueFactory2;

public class NewInstanceFunction extends ValueFactory2 {
    @Override
    public TypedExpression create(QuestionType type, ExpressionCollection parameters) {
        CacheHelper helper = new CacheHelper();
        return new DateExpression(helper);
    }
}
