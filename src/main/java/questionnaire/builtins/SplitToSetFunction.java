/*
 * Built-in that splits one string on "-" into integers and wraps them in a SetExpression.
 */
package questionnaire.builtins;

import com.gardedex.expressions.ExpressionCollection;
import com.gardedex.expressions.SetExpression;
import com.gardedex.expressions.StringExpression;
import com.gardedex.expressions.TypedExpression;
import com.gardedex.functions.Evaluable;

import java.util.ArrayList;

/**
 * splits a "-" separated string into a set
 *
 */
public class SplitToSetFunction extends Evaluable
{	
	@Override
	public TypedExpression evaluate(ExpressionCollection arguments) {

		StringExpression exp1 = (StringExpression) arguments.getItem(0);
		String str = exp1.getStoredValue();
		// Trailing empty pieces are dropped, so "1-2-" becomes {"1","2"}. Leading or doubled
		// dashes leave empty pieces, and those then fail to parse.
		String[] index = str.split("-");
		Integer indexs[] = new Integer[index.length];
		try {
			for (int i = 0; i < index.length; i++){
				// For example, "1-3-5" gives [1, 3, 5]. A negative number cannot be written,
				// because its minus sign is taken as a separator.
				indexs[i] = Integer.parseInt(index[i]);
			}
		} catch (Exception e) {
			// Any failed piece, including the single empty piece produced by "", aborts the whole
			// call. The message uses exp1's toString rather than the raw text.
			throw new RuntimeException(exp1 + "-转换set失败");
		}
		// The second constructor argument is always a new empty list.
		return new SetExpression(indexs, new ArrayList<>(0));
	}
}
