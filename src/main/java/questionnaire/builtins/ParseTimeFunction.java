/*
 * Built-in that turns one string argument into a TimeExpression. It counts the runs of digits to
 * choose an HH, HH:mm or HH:mm:ss pattern in the default locale, then parses the string with it. A
 * parse failure becomes a RuntimeException, and other group counts yield the current moment.
 */
package questionnaire.builtins;

import com.gardedex.expressions.ExpressionCollection;
import com.gardedex.expressions.StringExpression;
import com.gardedex.expressions.TimeExpression;
import com.gardedex.expressions.TypedExpression;
import com.gardedex.functions.Evaluable;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * string to time function
 *
 */
public class ParseTimeFunction  extends Evaluable
{
    @Override
    public TypedExpression evaluate(ExpressionCollection arguments) {

        DateFormat dateFormat=null;
        Date date;
        StringExpression exp1 = (StringExpression) arguments.getItem(0);
        String source=exp1.getStoredValue();
        // A leading run of non-digits adds an empty first piece, while trailing runs add nothing.
        // So " 9:05" counts as three groups and parses as HH:mm:ss, which then fails because the
        // first piece is empty.
        String[] pattern=Pattern.compile("[^0-9]+").split(source);
        if (pattern.length==1){
            // The parsed Date carries only the time-of-day fields; the formatter supplies the date
            // part.
            dateFormat=new SimpleDateFormat("HH", Locale.getDefault());
        }else if (pattern.length==2){
            dateFormat=new SimpleDateFormat("HH:mm", Locale.getDefault());
        }else if(pattern.length==3){
            dateFormat=new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        }
        try {
            if(dateFormat!=null){
                date = dateFormat.parse(exp1.getStoredValue());
            }else {
                // Zero groups, such as text with no digits, or more than three, such as a full
                // date-time string, skip parsing and return the current moment.
                date = new Date();
            }
        } catch (ParseException e) {
            // The message begins with the raw input, and the exception propagates out of evaluate.
            throw new RuntimeException(exp1.getStoredValue() + ":无法转换时间");
        }
        return new TimeExpression(date);
    }
}
