/*
 * Built-in that turns one string argument into a DateExpression. It counts the runs of digits to
 * choose a SimpleDateFormat pattern, then parses the string with that pattern. A parse failure
 * becomes a RuntimeException carrying the input, and group counts that no branch covers skip
 * parsing and yield the current date and time.
 */
package questionnaire.builtins;

import com.gardedex.expressions.DateExpression;
import com.gardedex.expressions.ExpressionCollection;
import com.gardedex.expressions.StringExpression;
import com.gardedex.expressions.TypedExpression;
import com.gardedex.functions.Evaluable;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * ParseDateFunction
 */
public class ParseDateFunction  extends Evaluable
{
    @Override
    public TypedExpression evaluate(ExpressionCollection arguments) {
        DateFormat dateFormat=null;
        Date date;
        StringExpression exp1 = (StringExpression) arguments.getItem(0);
        String source=exp1.getStoredValue();
        // the number of digit groups selects the format
        String[] pattern=Pattern.compile("[^0-9]+").split(source);
        if (pattern.length==1){
            dateFormat=new SimpleDateFormat("yyyy", Locale.CHINA);
        }else if (pattern.length==2){
            dateFormat=new SimpleDateFormat("yyyy-MM", Locale.CHINA);
        }else if(pattern.length==3){
            dateFormat=new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        }else if(pattern.length==5){
            dateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm",Locale.CHINA);
        }else if (pattern.length==6){
            dateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.CHINA);
        }
        try {
            if(dateFormat!=null){
                // The group count only chooses the pattern; the separators must still match it.
                // Three groups joined by slashes select yyyy-MM-dd and then throw ParseException.
                // DateFormat.parse may also stop before the end of the text without reporting an
                // error.
                date = dateFormat.parse(exp1.getStoredValue());
            }else {
                date = new Date();
            }
        } catch (ParseException e) {
            // The checked ParseException becomes an unchecked RuntimeException whose message
            // begins with the raw input, and it propagates out of evaluate.
            throw new RuntimeException(exp1.getStoredValue() + ":无法转换时间");
        }
        return new DateExpression(date);
    }
}
