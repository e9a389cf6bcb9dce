/*
 * Answer holding a String array, with membership tests and single-entry add and remove.
 */
package com.gardedex.datavalue;

public interface IImageValue extends IDataValue1<String[]> {

    boolean Remove(String item);

    boolean Contains(String item);

    void Add(String item);
}
