/*
 * Holds a multi-choice answer as an array of Integer option codes, together with a list of code
 * and text descriptions. Add and Remove build a new array and store it through setValue, or call
 * Clear when nothing would remain. Contains reports a code only while the answer status is
 * Response. Equality runs from HasValue to IsSameIntArray, which ignores order here but is
 * overridable, and DeepClone copies the description list item by item.
 */
package com.gardedex.datavalue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.model.ValueType;

public class SetValue extends DataValue1<Integer[]> implements ISetValue {

    public SetValue(Integer[] value) {
        super(value);
    }

    public SetValue() {
    }

    /**
     * Public and nullable: SetDesc recreates the list when it is null, and DeepClone carries a
     * null list across as null.
     */
    public List<OptionDesc> OptionDesc = new ArrayList<>();

    /**
     * Outside Response status the new array starts empty, so adding 5 gives {5} whatever was
     * stored, while in Response {1, 2} becomes {1, 2, 5}. A code that is already contained is
     * ignored.
     */
    @Override
    public void Add(int code) {
        if (Contains(code)) {
            return;
        }

        int index = 0;
        Integer[] newValue = null;

        if (getAnswerStatus() == AnswerStatus.Response) {
            index = getValue().length;
        }
        newValue = new Integer[index + 1];
        for (int i = 0; i < index; i++) {
            newValue[i] = getValue()[i];
        }

        newValue[index] = code;

        setValue(newValue);
    }

    /**
     * Only an answer of this instance's exact data type is copied, so Set and Sort answers do not
     * accept each other. Null or non-Response inputs go to the superclass.
     */
    @Override
    public void Assign(ICoreDataValue value) {
        if ((value != null) && (value.getAnswerStatus() == AnswerStatus.Response)) {
            if (((IDataValue) ((value instanceof IDataValue) ? value : null)).getDataType() == getDataType()) {
                setValue(((IDataValue1<Integer[]>) ((value instanceof IDataValue1<?>) ? value : null)).getValue());
            } else
                throw new IllegalAccessError("value");
        } else {
            super.Assign(value);
        }
    }

    @Override
    public boolean Contain(String witem) {
        if (getValue() == null) {
            return false;
        }
        for (Integer value : getValue()) {
            if (value.toString().equals(witem))
                return true;
        }
        return false;
    }

    /**
     * Each element is unboxed for the comparison, so a null entry in the array throws
     * NullPointerException.
     */
    @Override
    public boolean Contains(int code) {
        boolean defaultCondition = (getAnswerStatus() == AnswerStatus.Response);
        boolean flag = false;
        Integer[] items = getValue();

        if (items != null) {
            for (int i = 0; i < items.length; i++) {
                if (items[i] == code) {
                    flag = true;
                    break;
                }
            }
        }

        return defaultCondition && flag;
    }

    @Override
    public IDataValue DeepClone() {
        SetValue dv = new SetValue();
        super.DeepClone(dv);
        if (OptionDesc != null) {
            ArrayList<OptionDesc> options = new ArrayList<>();
            for (OptionDesc item : OptionDesc) {
                options.add(item.DeepClone());
            }
            dv.OptionDesc = options;
        } else {
            dv.OptionDesc = null;
        }

        return dv;
    }

    /**
     * Order is ignored: equal lengths plus every value1 element being found in value2 counts as
     * equal, so {1, 2} matches {2, 1}. Either array being null gives false.
     */
    public boolean IsSameIntArray(Integer[] value1, Integer[] value2) {

        if ((value1 == null) || (value2 == null)) {
            return false;
        }

        if (value1.length != value2.length) {
            return false;
        } else {
            List<Integer> lst1 = Arrays.asList(value2);
            return lst1.containsAll(Arrays.asList(value1));
        }
    }

    /**
     * Every copy of code is skipped and leftover slots are cut by Arrays.copyOf, so removing 2
     * from {2, 3, 2} gives {3}. A one-entry array, or one made only of code, is cleared instead.
     */
    @Override
    public boolean Remove(int code) {
        boolean flag = Contains(code);

        if (flag) {
            int count = getValue().length;
            if (count > 1) {
                Integer[] newValue = new Integer[count - 1];
                Integer[] array = getValue();
                int index = 0;

                for (int i = 0; i < array.length; i++) {
                    Integer str = array[i];
                    if (code != str) {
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
     * Appends without checking for an existing entry, so calling it twice for one code leaves two
     * descriptions.
     */
    public void SetDesc(int code, String text) {
        if (OptionDesc == null) {
            OptionDesc = new ArrayList<>();
        }

        OptionDesc od = new OptionDesc();
        od.Code = code;
        od.Text = text;
        OptionDesc.add(od);
    }

    /**
     * Joins codes with hyphens and drops the final one, so {3, 7} gives "3-7" and an empty array
     * gives an empty string.
     */
    @Override
    public String ToText() {
        String str = "";
        for (int i = 0; i < getValue().length; i++) {
            str = str + getValue()[i].toString();
            str += "-";
        }
        if (str.length() > 0) {
            str = str.substring(0, str.length() - 1);
        }

        return str;
    }

    @Override
    public ValueType getDataType() {
        return ValueType.Set;
    }

    @Override
    public Integer[] GetDefault() {
        return new Integer[0];
    }

    @Override
    protected boolean HasValue(Integer[] value) {
        return IsSameIntArray(getValue(), value);
    }

    @Override
    public Integer[] ParseUntypedValue(String value) {
        return Convert.ToSet(value);
    }
}
