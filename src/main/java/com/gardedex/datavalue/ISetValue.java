/*
 * Answer holding an Integer array of codes, with code membership, adding and removal.
 */
package com.gardedex.datavalue;

public interface ISetValue extends IDataValue1<Integer[]> {

    boolean Remove(int code);

    boolean Contains(int code);

    void Add(int code);
}
