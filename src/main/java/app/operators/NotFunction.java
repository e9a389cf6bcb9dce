/*
 * Negates the boolean value of its single argument expression and returns it as a
 * BooleanExpression.
 */
package app.operators;

import app.questiontype.QuestionType;
import com.gardedex.bean.QuestionnaireInitInfo;
import com.gardedex.expressions.BooleanExpression;
import com.gardedex.expressions.TypedExpression;
import com.gardedex.functions.ExpressionFactory;
import com.gardedex.service.Expression;
import com.gardedex.service.Question;
import questionnaire.engine.ExpressionHelper;

import java.util.List;

public class NotFunction extends ExpressionFactory {
    @Override
    public TypedExpression create(QuestionType type, List expressions, Question source, QuestionnaireInitInfo initInfo) {
        // Only argument 0 is evaluated; the requested type and any further arguments are ignored.
        boolean evaluated = ExpressionHelper.evaluateBoolean((Expression) expressions.get(0), source, initInfo);
        return new BooleanExpression(!evaluated);
    }
}
