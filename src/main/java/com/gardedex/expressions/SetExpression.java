/*
 * Expression over an Integer array, with a public list of option descriptions stored beside it. It
 * always reports DataType.Set, including when built for a Sort answer. Conversion to SetValue and
 * equality use only the integers, never the descriptions.
 */
package com.gardedex.expressions;

import android.text.TextUtils;

import com.gardedex.datavalue.IDataValue;
import com.gardedex.datavalue.SetValue;

import java.util.Arrays;
import java.util.List;

public class SetExpression extends BaseExpression  {

    public List optionDescriptions;

    public SetExpression(Integer[] value,List opDesc) {
        super(value);
        optionDescriptions=opDesc;
    }

    public DataType getDataType() {
        return DataType.Set;
    }

    public IDataValue toDataValue() {
        return new SetValue((Integer[])getStoredValue());
    }

    public boolean equalsValue(TypedExpression expression) {
        return Arrays.equals((Integer[])getStoredValue(), ExpressionConverter.toSet(expression));
    }

    /**
     * Each element is followed by the delimiter, then the last delimiter is cut: [1, 3, 5] with ",
     * " gives "1, 3, 5", and toString, with no delimiter, gives "135".
     */
    public String join(String delimiter) {
        String s = "";
        for (int i = 0; i <((Integer[])getStoredValue()).length; i++) {
            s = s + ((Integer[])getStoredValue())[i].toString();
            s = s + delimiter;
        }
        // Drop the trailing delimiter, if anything was joined
        if (!TextUtils.isEmpty( delimiter) && !s.isEmpty())
            s = s.substring(0, s.length() - delimiter.length());
        return s;
    }

    public String toString() {
        return join("");
    }
}
