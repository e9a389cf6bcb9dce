/*
 * Built-in that reports whether the first argument's text fully matches the regular expression
 * given as the second argument.
 */
package questionnaire.builtins;

import com.gardedex.expressions.BooleanExpression;
import com.gardedex.expressions.ExpressionCollection;
import com.gardedex.expressions.TypedExpression;
import com.gardedex.functions.Evaluable;

import java.util.regex.Pattern;

/**
 * Regex matching function
 *
 */
public class RegexMatchFunction extends Evaluable {

    @Override
    public TypedExpression evaluate(ExpressionCollection arguments)
    {
        boolean data;
        // Each doubled backslash is collapsed to one, so a pattern written as \\d+ is compiled as
        // \d+.
        String pattern = arguments.getItem(1).getValue2().toString().replace("\\\\", "\\");
        // Pattern.matches needs the whole input to match: with \d+, "123" gives true but "a123"
        // gives false. An invalid pattern throws PatternSyntaxException.
        data = Pattern.matches(pattern,arguments.getItem(0).getValue2().toString());
        return new BooleanExpression(data);
    }
}
