/*
 * Describes one training file as an xUtils row of the TrainFile table, and implements Parcelable
 * so it can be passed between Android components. writeToParcel and the Parcel constructor handle
 * the six fields in one shared order: id, Title, Length, FileUrl, FileType, ProjectId. CREATOR
 * rebuilds instances from that stream.
 */
package com.norbetec.capi.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 培训文件
 *
 */
@Table(name = "TrainFile")
public class TrainFile implements Parcelable{

    @Column(name="id", isId = true)
    private int id;
    @Column(name = "Title")
    private String Title;
    @Column(name = "Length")
    private long Length;
    @Column(name = "FileUrl")
    private String FileUrl;
    @Column(name = "FileType")
    private String FileType;
    @Column(name = "ProjectId")
    private int ProjectId;

    public String getFileType() {
        return FileType;
    }

    public String getFileUrl() {
        return FileUrl;
    }

    public int getId() {
        return id;
    }

    public long getLength() {
        return Length;
    }

    public int getProjectId() {
        return ProjectId;
    }

    public String getTitle() {
        return Title;
    }

    public void setFileType(String fileType) {
        FileType = fileType;
    }

    public void setFileUrl(String fileUrl) {
        FileUrl = fileUrl;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLength(long length) {
        Length = length;
    }

    public void setProjectId(int projectId) {
        ProjectId = projectId;
    }

    public void setTitle(String title) {
        Title = title;
    }

    /**
     * This no-argument constructor lets code create an empty instance and fill it through setters.
     */
    public TrainFile(){
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel values carry no names, so this write order must match the read order in the Parcel
     * constructor exactly. A new field must be added at the same position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.Title);
        dest.writeLong(this.Length);
        dest.writeString(this.FileUrl);
        dest.writeString(this.FileType);
        dest.writeInt(this.ProjectId);
    }

    /**
     * Reads fields in writeToParcel's order. Swapping the FileUrl and FileType reads, for example,
     * would silently exchange those two values.
     */
    protected TrainFile(Parcel in) {
        this.id = in.readInt();
        this.Title = in.readString();
        this.Length = in.readLong();
        this.FileUrl = in.readString();
        this.FileType = in.readString();
        this.ProjectId = in.readInt();
    }

    public static final Parcelable.Creator<TrainFile> CREATOR = new Parcelable.Creator<TrainFile>() {
        @Override
        public TrainFile createFromParcel(Parcel source) {
            return new TrainFile(source);
        }

        @Override
        public TrainFile[] newArray(int size) {
            return new TrainFile[size];
        }
    };
}
