package questionfunctions;

import com.gardedex.expressions.StringExpression;

import questionnaire.engine.ExpressionHelper;

import com.gardedex.expressions.ExpressionCollection;
import com.gardedex.expressions.QuestionExpression;
import com.gardedex.expressions.TypedExpression;
import com.gardedex.functions.Evaluable;
import com.gardedex.service.Question2;

/**
 * Question function: the question's tag, evaluated in its section (empty without a tag).
 */
public class GetTagFunction extends Evaluable {
    @Override
    public TypedExpression evaluate(ExpressionCollection parameters) {
        Question2 question = ((QuestionExpression) parameters.getItem(0)).getStoredValue();
        String tag = ExpressionHelper.evaluateString(question.Tag, question.getBelongsSection(), null);
        return new StringExpression(tag == null ? "" : tag);
    }
}
