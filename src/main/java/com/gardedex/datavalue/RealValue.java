/*
 * Holds a real-number answer as a BigDecimal. It accepts Real or Integer answers and parses text
 * with the BigDecimal string constructor.
 */
package com.gardedex.datavalue;

import java.math.BigDecimal;

import app.model.ValueType;

public class RealValue extends DataValue1<BigDecimal> implements IRealValue {

    public RealValue(BigDecimal value) {
        super(value);
    }

    public RealValue() {
    }

    @Override
    public void Assign(ICoreDataValue value) {
        // Integer answers are already BigDecimal, so they are stored without conversion. Other
        // Response types throw IllegalAccessError, and null or non-Response inputs go to the
        // superclass.
        if ((value != null) && (value.getAnswerStatus() == AnswerStatus.Response)) {
            if (((IDataValue) ((value instanceof IDataValue) ? value : null)).getDataType() == getDataType()) {
                setValue(((IDataValue1<BigDecimal>) ((value instanceof IDataValue1<?>) ? value : null)).getValue());
            } else {
                if (((IDataValue) ((value instanceof IDataValue) ? value : null)).getDataType() == ValueType.Integer)
                    setValue(((IDataValue1<BigDecimal>) ((value instanceof IDataValue1<?>) ? value : null)).getValue());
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
        RealValue dv = new RealValue();
        super.DeepClone(dv);
        return dv;
    }

    @Override
    public String ToText() {
        return getValue().toString();
    }

    @Override
    public ValueType getDataType() {
        return ValueType.Real;
    }

    @Override
    public BigDecimal GetDefault() {
        return new BigDecimal(0);
    }

    /**
     * Equality is scale-sensitive: 1.5 and 1.50 differ under BigDecimal.equals, and their texts
     * also differ in Contain.
     */
    @Override
    protected boolean HasValue(BigDecimal value) {
        return value.equals(getValue());
    }

    /**
     * Accepts forms such as "1.5" or "1E3", and anything else throws NumberFormatException.
     */
    @Override
    public BigDecimal ParseUntypedValue(String value) {
        return new BigDecimal(value);
    }
}
