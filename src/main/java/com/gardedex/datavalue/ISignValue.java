/*
 * Typed answer contract for sign answers held as a String.
 */
package com.gardedex.datavalue;

public interface ISignValue extends IDataValue1<String> {
}
