/*
 * Chooses between two branch expressions using the boolean value of the first argument. Only the
 * selected branch is evaluated, and its result is passed through the inherited convert.
 */
package app.operators;

import app.questiontype.QuestionType;
import com.gardedex.bean.QuestionnaireInitInfo;
import com.gardedex.expressions.TypedExpression;
import com.gardedex.functions.ExpressionFactory;
import com.gardedex.service.Expression;
import com.gardedex.service.Question;
import questionnaire.engine.ExpressionHelper;

import java.util.List;

public class IfFunction extends ExpressionFactory {
    @Override
    public TypedExpression create(QuestionType type, List expressions, Question source, QuestionnaireInitInfo initInfo) {
        // Argument 0 is the condition, 1 the then-branch and 2 the else-branch. The branch not
        // taken is never evaluated, so its errors or side effects do not occur.
        if (ExpressionHelper.evaluateBoolean((Expression) expressions.get(0), source, initInfo)) {
            // The branch result is passed to convert with the caller's requested type.
            return convert(ExpressionHelper.EvaluateExpression((Expression) expressions.get(1), source, initInfo), type);
        } else
            return convert(ExpressionHelper.EvaluateExpression((Expression) expressions.get(2), source, initInfo), type);
    }
}
