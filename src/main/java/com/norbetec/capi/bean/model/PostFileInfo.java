/*
 * A mutable description of one file to post: its Uid, original name, data-type code, start index,
 * signature, MIME type, total length and owner. It holds only fields and accessors, and no field
 * is checked; the strings stay null and the numbers stay 0 until they are set.
 */
package com.norbetec.capi.bean.model;

public class PostFileInfo {
    private String Uid;
    private String OriginalName;
    private int DataType;
    /**
     * StartIndex and TotalLength are longs, so values beyond the int range still fit. Both start
     * at 0 until their setters are called.
     */
    private long StartIndex;
    private String Signature;
    private String MimeType;
    private long TotalLength;
    private String Owner;

    public int getDataType() {
        return DataType;
    }

    public String getMimeType() {
        return MimeType;
    }

    public String getOriginalName() {
        return OriginalName;
    }

    public String getOwner() {
        return Owner;
    }

    public String getSignature() {
        return Signature;
    }

    public long getStartIndex() {
        return StartIndex;
    }

    public long getTotalLength() {
        return TotalLength;
    }

    public String getUid() {
        return Uid;
    }

    public void setDataType(int dataType) {
        DataType = dataType;
    }

    public void setMimeType(String mimeType) {
        MimeType = mimeType;
    }

    public void setOriginalName(String originalName) {
        OriginalName = originalName;
    }

    public void setOwner(String owner) {
        Owner = owner;
    }

    public void setSignature(String signature) {
        Signature = signature;
    }

    public void setStartIndex(long startIndex) {
        StartIndex = startIndex;
    }

    public void setTotalLength(long totalLength) {
        TotalLength = totalLength;
    }

    public void setUid(String uid) {
        Uid = uid;
    }
}
