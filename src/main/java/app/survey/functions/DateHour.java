/*
 * Expression function that returns the hour of day of its time parameter as an IntegerExpression.
 */
package app.survey.functions;

import com.gardedex.expressions.ExpressionCollection;
import com.gardedex.expressions.IntegerExpression;
import com.gardedex.expressions.TimeExpression;
import com.gardedex.expressions.TypedExpression;
import com.gardedex.functions.Evaluable;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;

public class DateHour extends Evaluable {
    public DateHour() {
    }

    @Override
    public TypedExpression evaluate(ExpressionCollection parameters) {
        TimeExpression timeExpression = (TimeExpression) parameters.getItem(0);
        Date date = (Date) timeExpression.getStoredValue();
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Field 11 is Calendar.HOUR_OF_DAY, so the result runs from 0 to 23 in the default time
        // zone: a quarter past two in the afternoon gives 14.
        int hour = cal.get(11);
        return new IntegerExpression(new BigDecimal(hour));
    }
}
