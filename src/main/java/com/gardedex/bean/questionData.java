/*
 * Holds a guid with a byte array; getData and setData pass the array reference itself, not a copy.
 */
package com.gardedex.bean;

public class questionData {

    private String guid;

    private byte[] Data;

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public byte[] getData() {
        return Data;
    }

    public void setData(byte[] data) {
        Data = data;
    }
}
