/*
 * Returns the first value reached by a dotted path in a JSON text as a string expression, or an
 * empty string when nothing matches. The walk follows the same rules as the find-all function but
 * stops once the result field is non-empty. A wrong parameter count, an empty text or path, or
 * malformed JSON give an empty string.
 */
package app.functions;

import android.text.TextUtils;

import app.questiontype.QuestionType;

import com.gardedex.expressions.ExpressionCollection;
import com.gardedex.expressions.StringExpression;
import com.gardedex.expressions.TypedExpression;
import com.gardedex.functions.ValueFactory2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonFindFunction extends ValueFactory2 {


    /**
     * Holds the first match. It is reset to empty in create before each walk, and while it stays
     * empty findValue keeps searching.
     */
    private String result = "";

    private void findValue(Object node, String[] path, int deep) {

        // The stop test is an empty result, so a match whose text is empty doesn't end the search:
        // for {"a":[{"b":""},{"b":"x"}]} and path a.b the result is x.
        if (deep <= path.length && node != null && TextUtils.isEmpty(result)) {

            if (deep == path.length) {
                result = node.toString();
                return;
            }
            String key = path[deep];
            int k = deep + 1;

            // On an array, the current key is looked up in each object element in order, so the
            // earliest element that leads to a value wins.
            if (node instanceof  JSONArray) {

                JSONArray array = (JSONArray) node;
                for (int i = 0; i < array.length(); i++) {
                    JSONObject sub = array.optJSONObject(i);
                    if (sub != null) {
                        findValue(sub.opt(key), path, k);
                    }
                }

            }
            if (node instanceof JSONObject) {
                JSONObject obj = (JSONObject) node;
                String extract = obj.optString(key);
                Object sub = obj.opt(key);
                findValue(sub, path, k);
            }
        }
    }

    @Override
    public TypedExpression create(QuestionType type, ExpressionCollection parameters) {

        if (parameters.getCount() != 2) {
            return new StringExpression("");
        }
        String source = parameters.getItem(0).getValue2().toString();
        if (TextUtils.isEmpty(source)) {
            return new StringExpression("");
        }

        String path = parameters.getItem(1).getValue2().toString();
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(source)) {
            return new StringExpression("");
        }
        result = "";
        String[] nodes = path.split("\\.");
        try {
            // Text starting with '[' is parsed as an array and anything else as an object; a parse
            // failure returns an empty string.
            if(source.startsWith("[")){
                JSONArray array = new JSONArray(source);
                findValue(array, nodes, 0);

            }else {
                JSONObject jsonObject = new JSONObject(source);
                findValue(jsonObject, nodes, 0);
            }
        } catch (JSONException e) {
            return new StringExpression("");
        }
        return new StringExpression(result);
    }
}
