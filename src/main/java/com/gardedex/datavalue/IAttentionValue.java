/*
 * Typed answer contract for values held as a single String.
 */
package com.gardedex.datavalue;

public interface IAttentionValue extends IDataValue1<String> {
}
