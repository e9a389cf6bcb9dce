/*
 * A set answer whose codes are ordered. It reuses SetValue's add, remove and text handling but
 * reports the Sort type and compares arrays position by position.
 */
package com.gardedex.datavalue;

import java.util.ArrayList;

import app.model.ValueType;

public class SortValue extends SetValue {

    public SortValue(Integer[] value) {
        super(value);
    }

    public SortValue() {
    }

    /**
     * Creating a SortValue keeps the clone's type, and the description list is then copied item by
     * item so the clone shares no OptionDesc objects.
     */
    @Override
    public IDataValue DeepClone() {
        SetValue dv = new SortValue();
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
     * SetValue.HasValue calls this method, so this override makes equality order-sensitive: {1, 2}
     * and {2, 1} differ here but match in a SetValue.
     */
    @Override
    public boolean IsSameIntArray(Integer[] value1, Integer[] value2) {
        boolean b;
        if (value1 != null && value2 != null && value1.length == value2.length) {
            b = true;
        } else {
            b = false;
        }

        for (int i = 0; (b) && (i < value1.length); i++) {
            if (value1[i].intValue() == value2[i].intValue()) {
                b = true;
            } else {
                b = false;
            }
        }

        return b;
    }

    @Override
    public ValueType getDataType() {
        return ValueType.Sort;
    }
}
