/*
 * Turns the chosen codes of a set, sort, enumeration or vector-option answer into display text.
 * create takes the answer, a separator and an optional code filter. It resolves each stored code
 * through collectText against the option tree and joins the non-empty texts with the separator.
 * collectText uses the answer text of a linked sub-question when that question is not off route,
 * and otherwise the option's description, prefixing parent descriptions for nested options. Any
 * other data type yields an empty string.
 */
package app.functions;

import android.text.TextUtils;

import app.device.ListUtils;
import app.model.ChoiceOption;
import app.model.EnumerationValue2;
import app.model.SetValue2;
import app.questiontype.QuestionType;

import com.gardedex.datavalue.OptionDesc;
import com.gardedex.expressions.DataType;
import com.gardedex.expressions.EnumerationExpression;
import com.gardedex.expressions.ExpressionCollection;
import com.gardedex.expressions.SetExpression;
import com.gardedex.expressions.StringExpression;
import com.gardedex.expressions.TypedExpression;
import com.gardedex.functions.ValueFactory2;
import com.gardedex.service.Question3;
import com.gardedex.service.RouteAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class OptionTextFunction extends ValueFactory2 {

    /**
     * Searches the options depth-first for the one whose position equals value. A match returns
     * its description, or empty when it has none, unless props holds a question whose category
     * equals the code and that is not off route; then that question's answer text is used. When a
     * child subtree matches, the parent description is prefixed: a code under Fruit then Apple
     * gives {Fruit}-->{Apple}, and a deeper one nests as {A}-->{{B}-->{C}}. No match returns an
     * empty string.
     */
    private String collectText(List<ChoiceOption> items, HashMap<String, Question3> props, int value) {
        for (ChoiceOption op : items) {
            if (op.getPosition() == value) {
                Question3 question = null;
                for (Question3 q : props.values()) {
                    if (q.getBelongsCategory() == value) {
                        question = q;
                        break;
                    }
                }
                if (question == null || question.getRuntimeCategary() == RouteAction.OffRoute)
                    return op.getDescription() == null ? "" : op.getDescription();
                else
                    return question.getDataValue().ToText();
            } else if (op.getChildren() != null && op.getChildren().size() > 0){
                String text = collectText(op.getChildren(),props,value);
               if (!TextUtils.isEmpty(text)) {
                   return String.format("{%s}-->{%s}", op.getDescription(), text);
               }
            }
        }
        return "";
    }

    /**
     * Copies only the code and text of a description into a new option, so an option built this
     * way is matched by that code and described by that text.
     */
    private static ChoiceOption toOption(OptionDesc d) {
        ChoiceOption op = new ChoiceOption();
        op.setPosition(d.Code);
        op.setDescription(d.Text);
        return op;
    }

    @Override
    public TypedExpression create(QuestionType type, ExpressionCollection parameters) {
        TypedExpression source = parameters.getItem(0);
        String spilter = parameters.getItem(1).getValue2().toString();
        // Integer.MIN_VALUE means no filter; it applies when only two parameters are given or when
        // the third isn't an integer.
        int value = Integer.MIN_VALUE;
        if (parameters.getCount() == 3) {
            try {
                value = Integer.parseInt(parameters.getItem(2).getValue2().toString());
            } catch (NumberFormatException e) {
                value = Integer.MIN_VALUE;
            }
        }
        String result = "";
        if (source.getDataType() == DataType.Set || source.getDataType() == DataType.Sort) {
            SetExpression setExpression = (SetExpression) source;
            SetValue2 setValue = ((SetValue2) setExpression.getValue());
            HashMap<String, Question3> properties = new HashMap<>();
            if (setExpression.getProperties() != null) {
                try {
                    properties = setExpression.getProperties();
                } catch (Exception e) {
                    properties = new HashMap<>();
                }
            }
            List<String> options = new ArrayList<>(setValue.getEnumeration().getItems().size());
            List<ChoiceOption> enumerations = setValue.getEnumeration().getItems();
            List<OptionDesc> descs = setExpression.optionDescriptions;
            // When the expression carries option descriptions, they replace the enumeration's
            // items as the options that are searched.
            if (descs != null && !descs.isEmpty()) {
                enumerations = ListUtils.mapAll(descs, d -> toOption((OptionDesc) d));
            }
            Integer[] values = (Integer[]) setExpression.getStoredValue();

            // Codes are handled in stored order. With a filter, only the matching code is looked
            // up, and codes that produce no text are dropped. Stored codes 2 and 5 with texts Red
            // and Blue and separator ',' give Red,Blue, or just Blue when filtered to 5.
            for (int v : values) {
                if (value !=Integer.MIN_VALUE && v != value)
                    continue;
                String text = collectText(enumerations, properties, v);
                if (!TextUtils.isEmpty(text)) {
                    options.add(text);
                }
            }
            result = StringUtils.join(options, spilter);
        } else if (source.getDataType() == DataType.Enumeration || source.getDataType() == DataType.VectorOption) {
            EnumerationExpression enumerationExpression = ((EnumerationExpression) source);
            EnumerationValue2 value2 = ((EnumerationValue2) enumerationExpression.getValue());
            HashMap<String, Question3> properties = new HashMap<>();
            if (enumerationExpression.getProperties() != null) {
                try {
                    properties = enumerationExpression.getProperties();
                } catch (Exception e) {
                    properties = new HashMap<>();
                }
            }
            // A filter that differs from the single stored code yields an empty string without any
            // lookup.
            if(value !=Integer.MIN_VALUE){
                if(((Integer) enumerationExpression.getStoredValue())!=value){
                    return new StringExpression("");
                }
            }
            result = collectText(value2.getItems(), properties, (Integer) enumerationExpression.getStoredValue());
        }
        return new StringExpression(result);
    }
}
