/*
 * Holds an image answer as an array of strings, one entry per image reference. Add and Remove
 * never edit the array in place: each builds a new array and stores it through setValue, or calls
 * Clear when nothing would remain. Contains and Add treat any stored array as absent unless the
 * status is Response, while Contain looks only at the array.
 */
package com.gardedex.datavalue;

import app.model.ValueType;

import java.util.Arrays;

public class ImageValue extends DataValue1<String[]> implements IImageValue {

    public ImageValue(String[] value) {
        super(value);
    }

    public ImageValue() {
    }

    /**
     * Returns true only when both arrays are non-null, of equal length and equal element by
     * element in order, and two empty arrays match. The loop tests b first, so a null or a length
     * mismatch returns false without indexing either array.
     */
    public static boolean IsSameStringArray(String[] value1, String[] value2) {
        boolean b;

        if (value1 != null && value2 != null && value1.length == value2.length) {
            b = true;
        } else {
            b = false;
        }

        for (int i = 0; (b) && (i < value1.length); i++) {
            if (value1[i].equals(value2[i])) {
                b = true;
            } else {
                b = false;
            }
        }

        return b;
    }

    /**
     * Outside Response status the existing array is ignored. Adding "b" to {"a"} gives {"a", "b"}
     * in Response but just {"b"} under any other status, and an entry that is already contained is
     * skipped.
     */
    @Override
    public void Add(String item) {
        if (Contains(item)) {
            return;
        }

        int index = 0;
        String[] newValue = null;

        if (getAnswerStatus() == AnswerStatus.Response) {
            index = getValue().length;
        }
        newValue = new String[index + 1];
        for (int i = 0; i < index; i++) {
            newValue[i] = getValue()[i];
        }

        newValue[index] = item;

        setValue(newValue);
    }

    /**
     * Only another image-typed answer in Response status is copied. Other Response types throw
     * IllegalAccessError, and null or non-Response inputs go to the superclass.
     */
    @Override
    public void Assign(ICoreDataValue value) {
        if ((value != null) && (value.getAnswerStatus() == AnswerStatus.Response)) {
            if (((IDataValue) ((value instanceof IDataValue) ? value : null)).getDataType() == getDataType()) {
                setValue(((IDataValue1<String[]>) ((value instanceof IDataValue1<?>) ? value : null)).getValue());
            } else {
                throw new IllegalAccessError("value");
            }
        } else {
            super.Assign(value);
        }
    }

    @Override
    public boolean Contain(String witem) {
        if (getValue() == null) {
            return false;
        }

        for (String item : getValue()) {
            if (witem.equals(item)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean Contains(String item) {
        boolean defaultCondition = (getAnswerStatus() == AnswerStatus.Response);
        boolean flag = false;
        String[] items = getValue();

        if (items != null) {
            for (int i = 0; i < items.length; i++) {
                if (items[i].equals(item)) {
                    flag = true;
                }
            }
        }

        return defaultCondition && flag;
    }

    @Override
    public IDataValue DeepClone() {
        ImageValue dv = new ImageValue();
        super.DeepClone(dv);
        return dv;
    }

    /**
     * Every copy of item is dropped and spare slots are cut by Arrays.copyOf. For example,
     * removing "a" from {"a", "b", "a"} fills {"b", null} with index 1, which leaves {"b"}. A
     * single-entry array, or one made only of item, is cleared instead.
     */
    @Override
    public boolean Remove(String item) {
        boolean flag = Contains(item);

        if (flag) {
            int count = getValue().length;
            if (count > 1) {
                String[] newValue = new String[count - 1];
                String[] array = getValue();
                int index = 0;

                for (int i = 0; i < array.length; i++) {
                    String str = array[i];
                    if (!item.equals(str)) {
                        newValue[index] = str;
                        index++;
                    }
                }

                if (index == 0) {
                    Clear();
                } else {
                    setValue(Arrays.copyOf(newValue, index));
                }
            } else {
                Clear();
            }
        }

        return flag;
    }

    /**
     * Joins entries with commas and then cuts the trailing comma, so {"x", "y"} gives "x,y" and an
     * empty array gives an empty string.
     */
    @Override
    public String ToText() {
        String str = "";
        for (int i = 0; i < getValue().length; i++) {
            str = str + getValue()[i].toString();
            str += ",";
        }
        if (str.length() > 0) {
            str = str.substring(0, str.length() - 1);
        }

        return str;
    }

    @Override
    public ValueType getDataType() {
        return ValueType.Image;
    }

    @Override
    public String[] GetDefault() {
        return new String[0];
    }

    @Override
    protected boolean HasValue(String[] value) {
        return IsSameStringArray(getValue(), value);
    }

    @Override
    public String[] ParseUntypedValue(String value) {
        return Convert.ToImage(value);
    }
}
