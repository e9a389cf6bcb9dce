/*
 * Expression function that moves a time by a number of seconds: the first parameter is the time,
 * the second an integer count, and the result is a new TimeExpression.
 */
package app.survey.functions;

import com.gardedex.expressions.ExpressionCollection;
import com.gardedex.expressions.IntegerExpression;
import com.gardedex.expressions.TimeExpression;
import com.gardedex.expressions.TypedExpression;
import com.gardedex.functions.Evaluable;

import java.math.BigDecimal;
import java.util.Date;

public class DateAddSeconds extends Evaluable {
    public DateAddSeconds() {
    }

    @Override
    public TypedExpression evaluate(ExpressionCollection parameters) {
        TimeExpression timeExpression = (TimeExpression) parameters.getItem(0);
        IntegerExpression paramToAdd = (IntegerExpression) parameters.getItem(1);
        // The count is cut to an int and widened to long before it is multiplied by 1000, so 90
        // gives a time 90000 ms later and a negative count moves the time earlier.
        Date additionedDate = new Date(((Date) timeExpression.getStoredValue()).getTime() + (long) ((BigDecimal) paramToAdd.getStoredValue()).intValue() * 1000L);
        return new TimeExpression(additionedDate);
    }
}
