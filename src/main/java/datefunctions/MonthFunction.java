package datefunctions;

import com.gardedex.expressions.IntegerExpression;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;

import com.gardedex.expressions.ExpressionCollection;
import com.gardedex.expressions.TypedExpression;
import com.gardedex.functions.Evaluable;

/**
 * Expression function: the month (1-12) of a date.
 */
public class MonthFunction extends Evaluable {
    @Override
    public TypedExpression evaluate(ExpressionCollection parameters) {
        Calendar cal = Calendar.getInstance();
        cal.setTime((Date) parameters.getItem(0).getValue2());
        return new IntegerExpression(new BigDecimal(cal.get(Calendar.MONTH) + 1));
    }
}
