package questionfunctions;

import com.gardedex.expressions.ArrayExpression;

import java.util.ArrayList;
import java.util.List;

import com.gardedex.expressions.ExpressionCollection;
import com.gardedex.expressions.QuestionExpression;
import com.gardedex.expressions.TypedExpression;
import com.gardedex.functions.Evaluable;
import com.gardedex.service.Question2;

/**
 * Question function: the questions of the section or table the question owns.
 */
public class GetChildrenFunction extends Evaluable {
    @Override
    public TypedExpression evaluate(ExpressionCollection parameters) {
        Question2 question = ((QuestionExpression) parameters.getItem(0)).getStoredValue();
        List<QuestionExpression> children = new ArrayList<>();
        if (question.getSection() != null) {
            for (Object child : question.getSection().getValidations().values()) {
                children.add(new QuestionExpression((Question2) child));
            }
        }
        return new ArrayExpression(children);
    }
}
