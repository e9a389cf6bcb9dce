/*
 * Expression function that returns the second within the minute of its time parameter as an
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

public class DateSecond extends Evaluable {
    public DateSecond() {
    }

    @Override
    public TypedExpression evaluate(ExpressionCollection parameters) {
        TimeExpression timeExpression = (TimeExpression) parameters.getItem(0);
        Date date = (Date) timeExpression.getStoredValue();
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Field 13 is Calendar.SECOND, so the result runs from 0 to 59 and ignores milliseconds:
        // 14:05:09 gives 9.
        int second = cal.get(13);
        return new IntegerExpression(new BigDecimal(second));
    }
}
