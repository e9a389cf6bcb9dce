/*
 * Stores one attachment record as a row of the xUtils-mapped "Attachs" table and lets it travel
 * between Android components as a Parcelable. An attachment's file name is linked to a sample
 * through Sid and to a surveyed household through UserGuid. writeToParcel and the Parcel
 * constructor copy all four fields in one shared order.
 */
package com.norbetec.capi.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 对应上传的采集点信息-附件
 * 对应SQLite中的一张数据表，ID自增长
 */
@Table(name = "Attachs")
public class Attachs implements Parcelable {
    @Column(isId = true, name = "id")
    private int id;
    /**
     * 采集点Guid
     */
    @Column(name = "Sid")
    private String Sid;
    /**
     * 文件名
     */
    @Column(name = "FileName")
    private String FileName;
    /**
     * 被调查户Guid，作为上传标识
     */
    @Column(name = "UserGuid")
    private String UserGuid;//被调查户Guid

    public Attachs() {
    }

    public String getFileName() {
        return FileName;
    }

    public int getId() {
        return id;
    }

    public String getSid() {
        return Sid;
    }

    public String getUserGuid() {
        return UserGuid;
    }

    public void setFileName(String fileName) {
        FileName = fileName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSid(String sid) {
        Sid = sid;
    }

    public void setUserGuid(String userGuid) {
        UserGuid = userGuid;
    }

    /**
     * Android finds this field by the name CREATOR to rebuild Attachs objects, including the typed
     * list that Data reads back from a Parcel.
     */
    public static final Creator<Attachs> CREATOR = new Creator<Attachs>() {
        @Override
        public Attachs createFromParcel(Parcel in) {
            return new Attachs(in);
        }

        @Override
        public Attachs[] newArray(int size) {
            return new Attachs[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order id, Sid, FileName, UserGuid must match the reads in the Parcel constructor;
        // changing only one side moves values into the wrong fields.
        dest.writeInt(id);
        dest.writeString(Sid);
        dest.writeString(FileName);
        dest.writeString(UserGuid);
    }

    protected Attachs(Parcel in) {
        id = in.readInt();
        Sid = in.readString();
        FileName = in.readString();
        UserGuid = in.readString();
    }
}
