package datefunctions;

import com.gardedex.expressions.IntegerExpression;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;

import com.gardedex.expressions.ExpressionCollection;
import com.gardedex.expressions.TypedExpression;
import com.gardedex.functions.Evaluable;

/**
 * Expression function: the day of the month of a date.
 */
public class DayFunction extends Evaluable {
    @Override
    public TypedExpression evaluate(ExpressionCollection parameters) {
        Calendar cal = Calendar.getInstance();
        cal.setTime((Date) parameters.getItem(0).getValue2());
        return new IntegerExpression(new BigDecimal(cal.get(Calendar.DAY_OF_MONTH)));
    }
}
