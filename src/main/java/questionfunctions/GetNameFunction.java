package questionfunctions;

import com.gardedex.expressions.StringExpression;

import com.gardedex.expressions.ExpressionCollection;
import com.gardedex.expressions.QuestionExpression;
import com.gardedex.expressions.TypedExpression;
import com.gardedex.functions.Evaluable;
import com.gardedex.service.Question2;

/**
 * Question function: the question's full name.
 */
public class GetNameFunction extends Evaluable {
    @Override
    public TypedExpression evaluate(ExpressionCollection parameters) {
        Question2 question = ((QuestionExpression) parameters.getItem(0)).getStoredValue();
        return new StringExpression(question.getName());
    }
}
