/*
 * Adds two evaluated arguments for the expression engine. create evaluates both argument
 * expressions through ExpressionHelper. When the requested type is String, it joins their values
 * as text. Otherwise it adds them as BigDecimal numbers and picks the wrapper from the requested
 * type: IntegerExpression for Integer, RealExpression for any other non-String type.
 */
package app.operators;

import android.util.Log;

import app.questiontype.QuestionType;
import com.gardedex.bean.QuestionnaireInitInfo;
import com.gardedex.expressions.ExpressionCollection;
import com.gardedex.expressions.IntegerExpression;
import com.gardedex.expressions.RealExpression;
import com.gardedex.expressions.StringExpression;
import com.gardedex.expressions.TypedExpression;
import com.gardedex.functions.ExpressionFactory;
import com.gardedex.service.Question;
import questionnaire.engine.ExpressionHelper;

import java.math.BigDecimal;
import java.util.List;

public class AddFunction extends ExpressionFactory {

    @Override
    public TypedExpression create(QuestionType type, List expressions, Question source, QuestionnaireInitInfo initInfo) {
        // Both arguments are evaluated once, before branching. Only items 0 and 1 of the
        // collection are read, so any further arguments are ignored.
        ExpressionCollection expressionCollection = ExpressionHelper.evaluateArguments(expressions, source, initInfo);
        // Concatenation uses each value's toString, so values 12 and 3 give the text 123 rather
        // than 15.
        if (type == QuestionType.String) {
            StringExpression stringExpression = new StringExpression(expressionCollection.getItem(0).getValue2().toString() + expressionCollection.getItem(1).getValue2().toString());
            // Debug trace for results containing "664000"
            if (((String) stringExpression.getStoredValue()).contains("664000")) {
                Log.i("getValue", "getValue");
            }
            return new StringExpression(expressionCollection.getItem(0).getValue2().toString() + expressionCollection.getItem(1).getValue2().toString());
        } else {
            // Both values are parsed from their text form, so text that is not a decimal number
            // makes the BigDecimal constructor throw NumberFormatException. Example: 1.5 plus 2
            // gives 3.5.
            BigDecimal value0 = new BigDecimal(expressionCollection.getItem(0).getValue2().toString());
            BigDecimal value1 = new BigDecimal(expressionCollection.getItem(1).getValue2().toString());
            String result = value0.add(value1).toString();
            if (result.contains("664000")) {
                Log.i("getValue", "getValue");
            }

            // The exact BigDecimal sum is passed on without any rounding here, on the Integer path
            // too.
            if (type == QuestionType.Integer) {
                return new IntegerExpression(value0.add(value1));
            } else {
                return new RealExpression(value0.add(value1));
            }
        }
    }

}
