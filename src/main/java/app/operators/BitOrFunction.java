/*
 * Computes the bitwise OR of two evaluated arguments as 64-bit longs and returns it as an
 * IntegerExpression, whatever type is requested.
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

public class BitOrFunction extends ExpressionFactory {

    @Override
    public TypedExpression create(QuestionType type, List expressions, Question source, QuestionnaireInitInfo initInfo) {
        ExpressionCollection items = ExpressionHelper.evaluateArguments(expressions, source, initInfo);
        // Each value's text must be a plain integer within long range; 3.0 or an out-of-range
        // number makes Long.parseLong throw NumberFormatException. Example: 6 | 3 is 110 | 011 =
        // 111, giving 7.
        long leftOperand = Long.parseLong((String) items.getItem(0).getValue2().toString());
        long rightOperand = Long.parseLong((String) items.getItem(1).getValue2().toString());

        return new IntegerExpression(BigDecimal.valueOf(leftOperand | rightOperand));
    }
}
