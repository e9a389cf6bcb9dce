/*
 * Extends the core answer with a value type, assignment from an answer or from text, clearing and
 * deep copying.
 */
package com.gardedex.datavalue;

import app.model.ValueType;

public interface IDataValue extends ICoreDataValue {

    ValueType getDataType();

    void Assign(ICoreDataValue value);

    void Assign(String text);

    void Clear();

    IDataValue DeepClone();
}
