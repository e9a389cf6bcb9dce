/*
 * Typed answer contract for Boolean values, with no members added.
 */
package com.gardedex.datavalue;

public interface IBooleanValue extends IDataValue1<Boolean> {
}
