package questionfunctions;

import com.gardedex.expressions.RealExpression;

import java.math.BigDecimal;

import com.gardedex.expressions.ExpressionCollection;
import com.gardedex.expressions.QuestionExpression;
import com.gardedex.expressions.TypedExpression;
import com.gardedex.functions.Evaluable;
import com.gardedex.service.Question2;

/**
 * Question function: the exam score the question earned (0 before scoring).
 */
public class GetScoreFunction extends Evaluable {
    @Override
    public TypedExpression evaluate(ExpressionCollection parameters) {
        Question2 question = ((QuestionExpression) parameters.getItem(0)).getStoredValue();
        return new RealExpression(question.Score == null ? BigDecimal.ZERO : question.Score);
    }
}
