/*
 * Stores one key/value extension field of a sample in the DataExtension table, tagged with
 * project, sample id, an EmType number and user. Unlike the upload beans beside it, the class
 * carries no upload annotation. It implements Parcelable so an instance can be passed through a
 * Parcel: writeToParcel and the Parcel constructor, reached through CREATOR, touch the same seven
 * fields in the same order and types. The public isShowOnTag flag is neither a column nor
 * parceled, so it lives only in the object that set it.
 */
package com.norbetec.capi.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.gardedex.bean.BaseUploadBean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 样本信息
 * 样本扩展字段
 */
@Table(name = "DataExtension")
public class DataExtension extends BaseUploadBean implements Parcelable {
    @Column(name = "ProjectId")
    private int ProjectId;
    @Column(name = "Sid")
    private String Sid;
    @Column(name = "key")
    private String key;
    @Column(name = "value")
    private String value;
    @Column(name = "EmType")
    private int EmType;
    @Column(name = "UserGuid")
    private String UserGuid;
    @Column(name = "id", isId = true)
    private int id;

    /**
     * Without a Column annotation, xUtils leaves this flag out of the table. A DataExtension read
     * back from the database or rebuilt from a Parcel starts with it false.
     */
    public boolean isShowOnTag;

    /**
     * The public no-argument constructor serves plain creation as well as xUtils, which creates
     * table objects reflectively.
     */
    public DataExtension() {
    }

    public int getEmType() {
        return EmType;
    }

    public int getId() {
        return id;
    }

    public String getKey() {
        return key;
    }

    public int getProjectId() {
        return ProjectId;
    }

    public String getSid() {
        return Sid;
    }

    public String getUserGuid() {
        return UserGuid;
    }

    public String getValue() {
        return value;
    }

    public void setEmType(int emType) {
        EmType = emType;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setProjectId(int projectId) {
        ProjectId = projectId;
    }

    public void setSid(String sid) {
        Sid = sid;
    }

    public void setUserGuid(String userGuid) {
        UserGuid = userGuid;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        // isShowOnTag appears in the text though it is not stored, while id, UserGuid and
        // ProjectId are left out.
        return "DataExtension{" +
                "Sid='" + Sid + '\'' +
                ", key='" + key + '\'' +
                ", value='" + value + '\'' +
                ", EmType=" + EmType +
                ", isShowOnTag=" + isShowOnTag +
                '}';
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only ints and strings, no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is id, Sid, key, value, EmType, UserGuid, ProjectId. It must match the Parcel
        // constructor read for read, or the fields shift into each other.
        dest.writeInt(this.id);
        dest.writeString(this.Sid);
        dest.writeString(this.key);
        dest.writeString(this.value);
        dest.writeInt(this.EmType);
        dest.writeString(this.UserGuid);
        dest.writeInt(this.ProjectId);
    }

    /**
     * Reads the slots in the order writeToParcel filled them, with readInt exactly where writeInt
     * was used: id, EmType and ProjectId are ints, the other four are strings.
     */
    protected DataExtension(Parcel in) {
        this.id = in.readInt();
        this.Sid = in.readString();
        this.key = in.readString();
        this.value = in.readString();
        this.EmType = in.readInt();
        this.UserGuid = in.readString();
        this.ProjectId = in.readInt();
    }

    /**
     * Android looks up this public static CREATOR field to rebuild DataExtension objects and
     * arrays from a Parcel. createFromParcel simply delegates to the protected constructor.
     */
    public static final Parcelable.Creator<DataExtension> CREATOR = new Parcelable.Creator<DataExtension>() {
        @Override
        public DataExtension createFromParcel(Parcel source) {
            return new DataExtension(source);
        }

        @Override
        public DataExtension[] newArray(int size) {
            return new DataExtension[size];
        }
    };
}
