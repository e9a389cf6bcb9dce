/*
 * Typed answer contract for enumeration answers that hold one Integer code.
 */
package com.gardedex.datavalue;

public interface IEnumerationValue extends IDataValue1<Integer> {
}
