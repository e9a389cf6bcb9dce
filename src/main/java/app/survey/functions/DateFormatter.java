/*
 * Expression function that formats its time parameter as a string in the default locale and time
 * zone.
 */
package app.survey.functions;

import com.gardedex.expressions.ExpressionCollection;
import com.gardedex.expressions.StringExpression;
import com.gardedex.expressions.TimeExpression;
import com.gardedex.expressions.TypedExpression;
import com.gardedex.functions.Evaluable;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFormatter extends Evaluable {
    public DateFormatter() {
    }

    @Override
    public TypedExpression evaluate(ExpressionCollection parameters) {
        TimeExpression timeExpression = (TimeExpression) parameters.getItem(0);
        Date date = (Date) timeExpression.getStoredValue();
        DateFormat df;
        // With exactly two parameters, the second is used as a SimpleDateFormat pattern. Any other
        // count gives hours, minutes and seconds on a 24-hour clock, such as 14:05:09.
        if (parameters.getCount() == 2) {
            StringExpression formatter = (StringExpression) parameters.getItem(1);
            String dateFormat = (String) formatter.getStoredValue();
            df = new SimpleDateFormat(dateFormat, Locale.getDefault());
            return new StringExpression(df.format(date));
        } else {
            df = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
            return new StringExpression(df.format(date));
        }
    }
}
