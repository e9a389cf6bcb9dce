package datefunctions;

import com.gardedex.expressions.DateExpression;

import java.math.BigDecimal;
import java.util.Date;

import com.gardedex.expressions.ExpressionCollection;
import com.gardedex.expressions.TypedExpression;
import com.gardedex.functions.Evaluable;

/**
 * Expression function: a date moved by a whole number of seconds (second argument).
 */
public class AddSecondsFunction extends Evaluable {
    @Override
    public TypedExpression evaluate(ExpressionCollection parameters) {
        Date date = (Date) parameters.getItem(0).getValue2();
        long seconds = ((BigDecimal) parameters.getItem(1).getValue2()).longValue();
        return new DateExpression(new Date(date.getTime() + seconds * 1000L));
    }
}
