/*
 * A text answer that behaves like StringValue but reports the Sign data type. It clones into a
 * SignValue so the copy keeps that type.
 */
package com.gardedex.datavalue;

import app.model.ValueType;

public class SignValue extends StringValue implements ISignValue {

    public SignValue(String value) {
        super(value);
    }

    public SignValue() {
    }

    @Override
    public IDataValue DeepClone() {
        SignValue dv = new SignValue();
        super.DeepClone(dv);
        return dv;
    }

    @Override
    public ValueType getDataType() {
        return ValueType.Sign;
    }
}
