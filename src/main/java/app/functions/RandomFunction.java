/*
 * Picks a random whole number between the first two parameters, both ends included, and returns it
 * as an integer expression.
 */
package app.functions;

import app.questiontype.QuestionType;

import com.gardedex.expressions.ExpressionCollection;
import com.gardedex.expressions.IntegerExpression;
import com.gardedex.expressions.TypedExpression;
import com.gardedex.functions.ValueFactory2;

import java.math.BigDecimal;
import java.util.Random;

public class RandomFunction extends ValueFactory2 {
    @Override
    public TypedExpression create(QuestionType type, ExpressionCollection parameters) {
        // Both bounds are parsed from the values' text, so non-integer text throws
        // NumberFormatException.
        int min = Integer.parseInt(parameters.getItem(0).getValue2().toString());
        int max = Integer.parseInt(parameters.getItem(1).getValue2().toString());
        Random random = new Random();
        // Example: min 3 and max 5 give nextInt(3), which yields 0 to 2; adding 3 yields 3 to 5.
        // If max is below min, the bound is not positive and nextInt throws.
        int result = random.nextInt((max-min) + 1) + min;
        return new IntegerExpression(new BigDecimal(result));
    }
}
