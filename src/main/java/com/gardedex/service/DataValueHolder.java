/*
 * Mutable holder pairing a DataValue with a presence flag and some text; hasValue starts false and
 * text starts empty.
 */
package com.gardedex.service;

import com.gardedex.datavalue.DataValue;

public class DataValueHolder {
    public DataValue dataValue;
    public boolean hasValue = false;
    public String text = "";
}
