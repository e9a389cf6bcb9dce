/*
 * A Parcelable description of one upload, made of a qName, a data class name, an attach-files flag
 * and an optional SQL string. The four constructors cover the combinations: any constructor
 * without a boolean sets isAttachFiles to false, and any constructor without sqlStr leaves it
 * null. The Parcel constructor and writeToParcel pass the four fields in the same order, so that
 * an instance can travel between Android components and be rebuilt there.
 */
package com.norbetec.capi.bean.model;

import android.os.Parcel;
import android.os.Parcelable;

public class UploadBean implements Parcelable {
    private String qName;
    private String dataClassName;
    private boolean isAttachFiles;
    private String sqlStr;

    public UploadBean(String qName, String dataClassName, boolean isAttachFiles) {
        this.qName = qName;
        this.dataClassName = dataClassName;
        this.isAttachFiles = isAttachFiles;
    }

    public String getDataClassName() {
        return dataClassName;
    }

    public String getSqlStr() {
        return sqlStr;
    }

    public String getqName() {
        return qName;
    }

    public boolean isAttachFiles() {
        return isAttachFiles;
    }

    public void setAttachFiles(boolean attachFiles) {
        isAttachFiles = attachFiles;
    }

    public void setDataClassName(String dataClassName) {
        this.dataClassName = dataClassName;
    }

    public void setSqlStr(String sqlStr) {
        this.sqlStr = sqlStr;
    }

    public void setqName(String qName) {
        this.qName = qName;
    }

    /**
     * For example, new UploadBean("q", "C") ends up with isAttachFiles false and sqlStr null.
     */
    public UploadBean(String qName, String dataClassName) {
        this.qName = qName;
        this.dataClassName = dataClassName;
        isAttachFiles = false;
    }

    public UploadBean(String qName, String dataClassName, String sqlStr) {
        this.qName = qName;
        this.dataClassName = dataClassName;
        isAttachFiles = false;
        this.sqlStr = sqlStr;

    }

    public UploadBean(String qName, String dataClassName, boolean isAttachFiles, String sqlStr) {
        this.qName = qName;
        this.dataClassName = dataClassName;
        this.isAttachFiles = isAttachFiles;
        this.sqlStr = sqlStr;
    }

    /**
     * The fields are read in exactly the order writeToParcel writes them: qName, dataClassName, a
     * flag byte, then sqlStr. If either side is reordered without the other, every later field is
     * read from the wrong slot.
     */
    protected UploadBean(Parcel in) {
        qName = in.readString();
        dataClassName = in.readString();
        // Parcel has no boolean write here, so the flag goes over as a byte, and any nonzero byte
        // is read back as true.
        isAttachFiles = in.readByte() != 0;
        sqlStr = in.readString();
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(qName);
        dest.writeString(dataClassName);
        dest.writeByte((byte) (isAttachFiles ? 1 : 0));
        dest.writeString(sqlStr);
    }

    /**
     * Android requires a static CREATOR to rebuild Parcelable instances. It builds each one
     * through the protected Parcel constructor, and newArray returns an array of the requested
     * size with every slot null.
     */
    public static final Creator<UploadBean> CREATOR = new Creator<UploadBean>() {
        @Override
        public UploadBean createFromParcel(Parcel in) {
            return new UploadBean(in);
        }

        @Override
        public UploadBean[] newArray(int size) {
            return new UploadBean[size];
        }
    };
}
