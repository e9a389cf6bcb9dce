/*
 * Typed answer contract for plain text answers held as a String.
 */
package com.gardedex.datavalue;

public interface IStringValue extends IDataValue1<String> {
}
