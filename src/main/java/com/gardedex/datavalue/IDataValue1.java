/*
 * Generic typed answer whose value of type T can be read and replaced.
 */
package com.gardedex.datavalue;

public interface IDataValue1<T> extends IDataValue {

    T getValue();

    void setValue(T value);
}
