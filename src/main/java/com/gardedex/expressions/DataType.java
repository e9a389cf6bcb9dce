/*
 * Expression data types, each carrying a distinct single-bit integer code that forValue maps back
 * to its constant.
 */
package com.gardedex.expressions;

import java.util.HashMap;

public enum DataType {
    String(0x0001), Real(0x0002), Date(0x0004),Time(0x0008), Enumeration(0x0010),
    Set(0x0080), Integer(0x0100), Image(0x0200), VectorNum(0x0400), Sort(0x0800), Attention(0x1000),
    VectorOption(0x2000), Sign(0x4000), Boolean(0x8000), Complex(0x10000), Array(0x20000),
    Question(0x40000);

    private int intValue;
    private static HashMap<Integer, DataType> valueMap;

    DataType(int value) {
        this.intValue = value;
        // Enum constructors run before the class's static initializers, so the map has to be
        // created lazily here; a field initializer would still be null at this point.
        DataType.getValueMap().put(value, this);
    }

    private static synchronized HashMap getValueMap(){
        if (valueMap == null){
            valueMap = new HashMap();
        }
        return valueMap;
    }
    /**
     * A code with no matching constant, such as two bits combined, returns null.
     */
    public static DataType forValue(int value) {
        return (DataType) getValueMap().get(value);
    }

    public int getValue() {
        return intValue;
    }
}
