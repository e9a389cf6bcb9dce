package questionfunctions;

import com.gardedex.datavalue.AnswerStatus;
import com.gardedex.expressions.IntegerExpression;
import com.gardedex.service.RouteAction;

import java.math.BigDecimal;

import com.gardedex.expressions.ExpressionCollection;
import com.gardedex.expressions.QuestionExpression;
import com.gardedex.expressions.TypedExpression;
import com.gardedex.functions.Evaluable;
import com.gardedex.service.Question2;

/**
 * Question function: the answer status code; a question off the route counts as Empty.
 */
public class GetAnswerStatusFunction extends Evaluable {
    @Override
    public TypedExpression evaluate(ExpressionCollection parameters) {
        Question2 question = ((QuestionExpression) parameters.getItem(0)).getStoredValue();
        AnswerStatus status = question.getRuntimeCategary() != RouteAction.OffRoute ? question.getDataValue().getAnswerStatus() : AnswerStatus.Empty;
        return new IntegerExpression(new BigDecimal(status.getValue()));
    }
}
