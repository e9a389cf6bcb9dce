/*
 * Tests whether the number from the first argument appears in the integer set produced by the
 * second, returning a BooleanExpression. The set is evaluated first, and an empty set gives false
 * without evaluating the left argument. Elements are matched on int value through sameIntValue.
 */
package app.operators;

import app.questiontype.QuestionType;
import com.gardedex.bean.QuestionnaireInitInfo;
import com.gardedex.expressions.BooleanExpression;
import com.gardedex.expressions.SetExpression;
import com.gardedex.expressions.TypedExpression;
import com.gardedex.functions.ExpressionFactory;
import com.gardedex.service.Expression;
import com.gardedex.service.Question;
import questionnaire.engine.ExpressionHelper;
import app.device.ListUtils;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

public class InFunction extends ExpressionFactory {

    @Override
    public TypedExpression create(QuestionType return_type, List expressions, Question source, QuestionnaireInitInfo initInfo) {
        // The set is built first with EvaluateExpression. Any other expression type fails the cast.
        SetExpression right = (SetExpression) ExpressionHelper.EvaluateExpression((Expression) expressions.get(1), source, initInfo);
        if (((Integer[]) right.getStoredValue()).length == 0)
            return new BooleanExpression(false);
        // The left value is evaluated only here, after the empty-set check, and is captured once
        // for every element comparison.
        final BigDecimal leftArg = ExpressionHelper.evaluateNumber((Expression) expressions.get(0), source, initInfo);
        return new BooleanExpression(ListUtils.anyMatch(Arrays.asList((Integer[]) right.getStoredValue()), myBigDecimal -> sameIntValue(leftArg, (Integer) myBigDecimal)));
    }

    /**
     * Compares by BigDecimal.intValue, which drops the fraction, so a left value of 2.7 matches
     * set element 2. Values beyond int range keep only their low bits rather than failing.
     */
    private static Boolean sameIntValue(BigDecimal left, Integer right) {
        return right.intValue() == left.intValue();
    }

}
