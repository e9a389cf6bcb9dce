package datefunctions;

import com.gardedex.expressions.StringExpression;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import com.gardedex.expressions.ExpressionCollection;
import com.gardedex.expressions.TypedExpression;
import com.gardedex.functions.Evaluable;

/**
 * Expression function: a date as text, as yyyy-MM-dd or in the pattern given as second argument.
 */
public class DateToStringFunction extends Evaluable {
    @Override
    public TypedExpression evaluate(ExpressionCollection parameters) {
        String pattern = parameters.getCount() == 2 ? (String) parameters.getItem(1).getValue2() : "yyyy-MM-dd";
        return new StringExpression(new SimpleDateFormat(pattern, Locale.getDefault()).format((Date) parameters.getItem(0).getValue2()));
    }
}
