/*
 * Holds an enumeration answer as one Integer code. Assign accepts another enumeration answer or an
 * Integer-typed BigDecimal, and the code is rendered and matched as plain decimal text.
 */
package com.gardedex.datavalue;

import java.math.BigDecimal;

import app.model.ValueType;

public class EnumerationValue extends DataValue1<Integer> implements IEnumerationValue {

    public EnumerationValue(int value) {
        super(value);
    }

    public EnumerationValue() {
    }

    @Override
    public void Assign(ICoreDataValue value) {
        // Mismatched types throw IllegalAccessError, which is an Error rather than an Exception,
        // so handlers that catch Exception will not stop it.
        if ((value != null) && (value.getAnswerStatus() == AnswerStatus.Response)) {
            if (((IDataValue) ((value instanceof IDataValue) ? value : null)).getDataType() == getDataType()) {
                setValue(((IDataValue1<Integer>) ((value instanceof IDataValue1<?>) ? value : null)).getValue());
            } else if (((IDataValue) ((value instanceof IDataValue) ? value : null)).getDataType() == ValueType.Integer) {
                setValue(Convert.ToInt(((IDataValue1<BigDecimal>) ((value instanceof IDataValue1<?>) ? value : null)).getValue()));
            } else {
                throw new IllegalAccessError("value");
            }
        } else {
            super.Assign(value);
        }
    }

    @Override
    public boolean Contain(String witem) {
        // Matches only the exact decimal form, so "07" does not match 7.
        return getValue().toString().equals(witem);
    }

    @Override
    public IDataValue DeepClone() {
        EnumerationValue dv = new EnumerationValue();
        super.DeepClone(dv);
        return dv;
    }

    @Override
    public String ToText() {
        return getValue().toString();
    }

    @Override
    public ValueType getDataType() {
        return ValueType.Enumeration;
    }

    @Override
    public Integer GetDefault() {
        return 0;
    }

    @Override
    protected boolean HasValue(Integer value) {
        return getValue().equals(value);
    }

    /**
     * Integer.valueOf throws NumberFormatException on text that is not a plain integer.
     */
    @Override
    public Integer ParseUntypedValue(String value) {
        return Integer.valueOf(value);
    }
}
