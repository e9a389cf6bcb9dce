/*
 * Holds an integer answer as a BigDecimal. It takes values from Integer or Real answers and parses
 * text with the BigDecimal string constructor.
 */
package com.gardedex.datavalue;

import java.math.BigDecimal;

import app.model.ValueType;

public class IntegerValue extends DataValue1<BigDecimal> implements IIntegerValue {

    public IntegerValue(BigDecimal value) {
        super(value);
    }

    public IntegerValue() {
    }

    @Override
    public void Assign(ICoreDataValue value) {
        // Real-typed answers are stored unchanged, so this method keeps a fractional part such as
        // 2.5 rather than rounding it.
        if ((value != null) && (value.getAnswerStatus() == AnswerStatus.Response)) {
            if (((IDataValue) ((value instanceof IDataValue) ? value : null)).getDataType() == getDataType()) {
                setValue(((IDataValue1<BigDecimal>) ((value instanceof IDataValue1<?>) ? value : null)).getValue());
            } else {
                if (((IDataValue) ((value instanceof IDataValue) ? value : null)).getDataType() == ValueType.Real)
                    setValue(((IDataValue1<BigDecimal>) value).getValue());
                else
                    throw new IllegalAccessError("value");
            }
        } else {
            super.Assign(value);
        }
    }

    @Override
    public boolean Contain(String witem) {
        return getValue().toString().equals(witem);
    }

    @Override
    public IDataValue DeepClone() {
        IntegerValue dv = new IntegerValue();
        super.DeepClone(dv);
        return dv;
    }

    @Override
    public String ToText() {
        return getValue().toString();
    }

    @Override
    public ValueType getDataType() {
        return ValueType.Integer;
    }

    @Override
    public BigDecimal GetDefault() {
        return new BigDecimal(0);
    }

    /**
     * BigDecimal.equals is scale-sensitive, so 5 and 5.0 are not equal, and Contain likewise
     * compares the toString form. A null argument throws NullPointerException.
     */
    @Override
    protected boolean HasValue(BigDecimal value) {
        return value.equals(getValue());
    }

    /**
     * Non-numeric text throws NumberFormatException, and the parsed scale is kept, so "5.0" stays
     * 5.0.
     */
    @Override
    public BigDecimal ParseUntypedValue(String value) {
        return new BigDecimal(value);
    }
}
