/*
 * Tests two evaluated arguments for equality by delegating to the first item's equalsValue, and
 * wraps the answer in a BooleanExpression. The requested type is ignored.
 */
package app.operators;

import app.questiontype.QuestionType;
import com.gardedex.bean.QuestionnaireInitInfo;
import com.gardedex.expressions.BooleanExpression;
import com.gardedex.expressions.ExpressionCollection;
import com.gardedex.expressions.TypedExpression;
import com.gardedex.functions.ExpressionFactory;
import com.gardedex.service.Question;
import questionnaire.engine.ExpressionHelper;

import java.util.List;

public class EqualsFunction extends ExpressionFactory {
    @Override
    public TypedExpression create(QuestionType type, List expressions, Question source, QuestionnaireInitInfo initInfo) {
        // Both arguments are evaluated before comparing and only the first two are used. How
        // values of different kinds compare is decided by equalsValue.
        ExpressionCollection items = ExpressionHelper.evaluateArguments(expressions, source, initInfo);
        return new BooleanExpression(items.getItem(0).equalsValue(items.getItem(1)));
    }
}
