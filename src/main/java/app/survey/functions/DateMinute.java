/*
 * Expression function that returns the minute within the hour of its time parameter as an
 * IntegerExpression.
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

public class DateMinute extends Evaluable {
    public DateMinute() {
    }

    @Override
    public TypedExpression evaluate(ExpressionCollection parameters) {
        TimeExpression timeExpression = (TimeExpression) parameters.getItem(0);
        Date date = (Date) timeExpression.getStoredValue();
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Field 12 is Calendar.MINUTE, so the result runs from 0 to 59 in the default time zone:
        // 14:05:09 gives 5.
        int minute = cal.get(12);
        return new IntegerExpression(new BigDecimal(minute));
    }
}
