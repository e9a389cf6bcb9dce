/*
 * Divides the first evaluated argument by the second using BigDecimal, rejecting a zero divisor
 * with a RuntimeException before dividing. The quotient is rounded half-up to six decimal places,
 * and an Integer request then truncates it to a whole number. Both branches wrap the value in
 * IntegerExpression.
 */
package app.operators;

import app.questiontype.QuestionType;
import com.gardedex.bean.QuestionnaireInitInfo;
import com.gardedex.expressions.ExpressionCollection;
import com.gardedex.expressions.IntegerExpression;
import com.gardedex.expressions.TypedExpression;
import com.gardedex.functions.ExpressionFactory;
import com.gardedex.service.Question;
import questionnaire.engine.ExpressionHelper;

import java.math.BigDecimal;
import java.util.List;

public class DivideFunction extends ExpressionFactory {
    @Override
    public TypedExpression create(QuestionType type, List expressions, Question source, QuestionnaireInitInfo initInfo) {
        ExpressionCollection items = ExpressionHelper.evaluateArguments(expressions, source, initInfo);
        // Operands are parsed from their text, so non-numeric values throw NumberFormatException.
        BigDecimal leftOperand = new BigDecimal(items.getItem(0).getValue2().toString());
        BigDecimal rightOperand = new BigDecimal(items.getItem(1).getValue2().toString());
        // signum is used so that zero at any scale, such as 0.00, is caught; divide would
        // otherwise throw ArithmeticException. On the non-Integer path, 2 / 3 rounds half-up at
        // six places to 0.666667.
        if (rightOperand.signum() == 0)
            throw new RuntimeException("被常数零除");
        // The quotient's fraction is dropped: 7 / 2 is 3.500000, giving 3.
        if (type == QuestionType.Integer)
            return new IntegerExpression(leftOperand.divide(rightOperand, 6, BigDecimal.ROUND_HALF_UP).setScale(0, BigDecimal.ROUND_DOWN));
        else
            return new IntegerExpression(leftOperand.divide(rightOperand, 6, BigDecimal.ROUND_HALF_UP));
    }
}
