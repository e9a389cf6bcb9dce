/*
 * Subtracts the second evaluated argument from the first using exact BigDecimal arithmetic. The
 * difference is wrapped in IntegerExpression for an Integer request and RealExpression for every
 * other type.
 */
package app.operators;

import app.questiontype.QuestionType;
import com.gardedex.bean.QuestionnaireInitInfo;
import com.gardedex.expressions.ExpressionCollection;
import com.gardedex.expressions.IntegerExpression;
import com.gardedex.expressions.RealExpression;
import com.gardedex.expressions.TypedExpression;
import com.gardedex.functions.ExpressionFactory;
import com.gardedex.service.Question;
import questionnaire.engine.ExpressionHelper;

import java.math.BigDecimal;
import java.util.List;

public class SubtractFunction extends ExpressionFactory {
    @Override
    public TypedExpression create(QuestionType type, List expressions, Question source, QuestionnaireInitInfo initInfo) {
        ExpressionCollection items = ExpressionHelper.evaluateArguments(expressions, source, initInfo);
        // Operands come from each value's text, so non-numeric text throws NumberFormatException.
        // No rounding is applied: 5.5 minus 2 gives 3.5 on either path, and the result keeps the
        // larger operand scale, so 3.00 minus 1 gives 2.00.
        BigDecimal leftOperand = new BigDecimal(items.getItem(0).getValue2().toString());
        BigDecimal rightOperand = new BigDecimal(items.getItem(1).getValue2().toString());
        if (type == QuestionType.Integer)
            return new IntegerExpression(leftOperand.subtract(rightOperand));
        else
            return new RealExpression(leftOperand.subtract(rightOperand));
    }
}
