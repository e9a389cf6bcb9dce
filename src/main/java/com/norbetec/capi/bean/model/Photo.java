package com.norbetec.capi.bean.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One picture of the in-app album: the picker builds it from a MediaStore row or a camera file and
 * hands the selection back as the "path" extra.
 */
public class Photo implements Parcelable {
    public String name;
    public String path;
    public long time;
    public int width;
    public int height;
    public long size;
    public String type;
    public boolean selected;

    public Photo(String name, String path, long time, int width, int height, long size, String type) {
        this.name = name;
        this.path = path;
        this.time = time;
        this.width = width;
        this.height = height;
        this.size = size;
        this.type = type;
    }

    protected Photo(Parcel in) {
        this(in.readString(), in.readString(), in.readLong(), in.readInt(), in.readInt(), in.readLong(), in.readString());
        selected = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(path);
        dest.writeLong(time);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeLong(size);
        dest.writeString(type);
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Photo> CREATOR = new Creator<Photo>() {
        @Override
        public Photo createFromParcel(Parcel in) {
            return new Photo(in);
        }

        @Override
        public Photo[] newArray(int size) {
            return new Photo[size];
        }
    };
}
