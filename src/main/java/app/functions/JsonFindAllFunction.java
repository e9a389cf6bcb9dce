/*
 * Collects every value reached by a dotted path in a JSON text and returns them as an array of
 * string expressions. create parses the first parameter as an array when it starts with '[' and as
 * an object otherwise. collectValues then walks the path recursively and adds each match to the
 * values field. A wrong parameter count, an empty text or path, or malformed JSON all yield an
 * empty array.
 */
package app.functions;

import android.text.TextUtils;

import app.questiontype.QuestionType;

import com.gardedex.expressions.ArrayExpression;
import com.gardedex.expressions.ExpressionCollection;
import com.gardedex.expressions.StringExpression;
import com.gardedex.expressions.TypedExpression;
import com.gardedex.functions.ValueFactory2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonFindAllFunction extends ValueFactory2 {


    /**
     * Filled by collectValues during a create call and cleared at its start, so the matches of an
     * earlier call are dropped.
     */
    private List<String> values = new ArrayList<>();

    /**
     * Each level consumes one path key. On an array, that same key is looked up in every element
     * that is an object, so arrays fan out instead of needing an index. For
     * {"a":[{"b":1},{"b":2}]} and path a.b the walk yields "1" and "2"; elements that aren't
     * objects, and keys that are missing, are skipped.
     */
    private void collectValues(Object node, String[] path, int deep) {
        if (deep <= path.length && node != null) {
            if (deep == path.length) {
                values.add( node.toString());
                return;
            }
            String key = path[deep];
            int k = deep + 1;
            if (node instanceof JSONArray) {
                JSONArray array = (JSONArray) node;
                for (int i = 0; i < array.length(); i++) {
                    JSONObject sub = array.optJSONObject(i);
                    if (sub != null) {
                        collectValues(sub.opt(key), path, k);
                    }
                }
            }
            if (node instanceof JSONObject) {
                JSONObject obj = (JSONObject) node;
                Object sub = obj.opt(key);
                collectValues(sub, path, k);
            }
        }
    }

    @Override
    public TypedExpression create(QuestionType type, ExpressionCollection parameters) {

        if (parameters.getCount() != 2) {
            return new ArrayExpression(new ArrayList<>());
        }
        String source=parameters.getItem(0).getValue2().toString();
        if(TextUtils.isEmpty(source)){
            return new ArrayExpression(new ArrayList<>());
        }

        String path = parameters.getItem(1).getValue2().toString();
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(source)) {
            return new ArrayExpression(new ArrayList<>());
        }
        // The path is split on literal dots, so a key that itself contains a dot can't be
        // addressed.
        String[] nodes=path.split("\\.");
        values.clear();
        try {

            if(source.startsWith("[")) {
                JSONArray array = new JSONArray(source);
                collectValues(array, nodes, 0);
            }else{
                JSONObject jsonObject = new JSONObject(source);
                collectValues(jsonObject, nodes, 0);
            }

        } catch (JSONException e) {
            return new ArrayExpression(new ArrayList<>());
        }
        List expressionList=new ArrayList<>(values.size());
        for (String v:values){
            expressionList.add(new StringExpression(v));
        }
        return new ArrayExpression(expressionList);
    }
}
