/*
 * Computes the BigDecimal remainder of the first evaluated argument divided by the second,
 * rejecting a zero divisor first. The result is wrapped in IntegerExpression regardless of the
 * requested type.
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

public class RemainderFunction extends ExpressionFactory {
    @Override
    public TypedExpression create(QuestionType type, List expressions, Question source, QuestionnaireInitInfo initInfo) {
        ExpressionCollection items = ExpressionHelper.evaluateArguments(expressions, source, initInfo);
        // Operands are parsed from their text, so non-numeric values throw NumberFormatException.
        BigDecimal leftOperand = new BigDecimal(items.getItem(0).getValue2().toString());
        BigDecimal rightOperand = new BigDecimal(items.getItem(1).getValue2().toString());
        // The check runs before remainder, which would otherwise throw ArithmeticException. The
        // result takes the dividend's sign and keeps fractions: -7 rem 3 is -1, and 7.5 rem 2 is
        // 1.5.
        if (rightOperand.signum() == 0)
            throw new RuntimeException("被常数零除");
        return new IntegerExpression(leftOperand.remainder(rightOperand));
    }
}
