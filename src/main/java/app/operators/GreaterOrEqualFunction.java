/*
 * Compares two evaluated arguments numerically as BigDecimal. Returns true when the first is
 * greater than or equal to the second.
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

import java.math.BigDecimal;
import java.util.List;

public class GreaterOrEqualFunction extends ExpressionFactory {
    @Override
    public TypedExpression create(QuestionType type, List expressions, Question source, QuestionnaireInitInfo initInfo) {
        ExpressionCollection items = ExpressionHelper.evaluateArguments(expressions, source, initInfo);
        // compareTo ignores scale, so 2.0 against 2.00 counts as equal and gives true. A value
        // that is not numeric text makes the BigDecimal constructor throw NumberFormatException.
        return new BooleanExpression(new BigDecimal(items.getItem(0).getValue2().toString()).compareTo(new BigDecimal(items.getItem(1).getValue2().toString())) >= 0);
    }
}
