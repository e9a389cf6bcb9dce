/*
 * Expression over a string array; it converts to ImageValue and compares element by element
 * against the other expression after ExpressionConverter.toImageArray.
 */
package com.gardedex.expressions;

import android.text.TextUtils;

import java.util.Arrays;

import com.gardedex.datavalue.IDataValue;
import com.gardedex.datavalue.ImageValue;

public class ImageExpression extends BaseExpression
{
    public ImageExpression(String[] value) {
        super(value);
    }

    public DataType getDataType() {
        return DataType.Image;
    }

    public IDataValue toDataValue() {
        return new ImageValue((String[])getStoredValue());
    }

    public boolean equalsValue(TypedExpression expression) {
        return Arrays.equals((String[])getStoredValue(), ExpressionConverter.toImageArray(expression));
    }

    /**
     * Appends each element followed by the delimiter, then removes the final delimiter: [a, b]
     * with "," builds "a,b," and returns "a,b". An empty array gives "".
     */
    public String join(String delimiter) {
        String s = "";
        for (int i = 0; i <((String[])getStoredValue()).length; i++) {
            s = s + ((String[])getStoredValue())[i].toString();
            s = s + delimiter;
        }
        // Drop the trailing delimiter, if anything was joined
        if (!TextUtils.isEmpty( delimiter) && !s.isEmpty())
            s = s.substring(0, s.length() - delimiter.length());
        return s;
    }

    /**
     * With an empty delimiter the elements are simply concatenated and no trim step runs.
     */
    public String toString() {
        return join("");
    }
}
