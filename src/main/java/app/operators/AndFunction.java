/*
 * Evaluates a short-circuit logical AND of the first two argument expressions and returns a
 * BooleanExpression. The requested type is not consulted.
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

public class AndFunction extends ExpressionFactory {

    @Override
    public TypedExpression create(QuestionType type, List expressions, Question source, QuestionnaireInitInfo initInfo) {
        // The second operand is evaluated only when the first is true, so its side effects or
        // failures are skipped when the first is false. Arguments past index 1 are never read.
        if (!ExpressionHelper.evaluateBoolean((Expression) expressions.get(0), source, initInfo)) {
            return new BooleanExpression(false);
        } else
            return new BooleanExpression(ExpressionHelper.evaluateBoolean((Expression) expressions.get(1), source, initInfo));
    }
}
