/*
 * Stores one attachment of an interview, such as a recording or photo, in the InterviewAttach
 * table of CAPI.db: where the file lies locally and on the server, plus its type, status, device,
 * questionnaire, date, upload count and audio time. The class upload annotation gives a post path
 * with fixed query values, and twelve fields carry an UploadColumnAnnotation whose sortNum order
 * differs from declaration order. Id, UploadStatus and SessionId are local columns only. The same
 * object also travels through Parcels, with writeToParcel and the Parcel constructor covering all
 * fifteen columns in one fixed order.
 */
package com.norbetec.capi.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.gardedex.annotation.UploadAnnotation;
import com.gardedex.annotation.UploadColumnAnnotation;
import com.gardedex.bean.BaseUploadBean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 附件信息
 * 录音、照片等
 */
@UploadAnnotation(dbName = "CAPI.db", tableName = "InterviewAttach", name = "附件文件", postUrl = "/api/CAPI/LogAttachment/PostAttach?QStatus=0&totalCount=0&newType=0")
@Table(name = "InterviewAttach")
public class InterviewAttach extends BaseUploadBean implements Parcelable {
    /**
     * The public no-argument constructor serves plain creation and reflective creation by xUtils.
     * The protected Parcel constructor below is reached through CREATOR.
     */
    public InterviewAttach() {
    }

    /**
     * Id is the primary key and has no UploadColumnAnnotation, so it is not among the numbered
     * upload columns, though it is still written to the Parcel.
     */
    @Column(name = "Id", isId = true)
    private int Id;
    /**
     * The upload order set by sortNum is AddDate 1, AttachId 2, LocalPath 3, FileType 4, IMEI 5,
     * ServerPath 6, UserGuid 7, DbGuid 8, QuestionnaireName 9, UploadCount 10, AudioTime 11 and
     * FileStatus 12, so field order in the class says nothing about it.
     */
    @Column(name = "UserGuid")
    @UploadColumnAnnotation(name = "UserGuid", sortNum = 7)
    private String UserGuid;
    @Column(name = "AttachId")
    @UploadColumnAnnotation(name = "AttachId", sortNum = 2)
    private String AttachId;
    @Column(name = "FileType")
    @UploadColumnAnnotation(name = "FileType", sortNum = 4)
    private int FileType;
    @Column(name = "LocalPath")
    @UploadColumnAnnotation(name = "LocalPath", sortNum = 3)
    private String LocalPath;
    @Column(name = "ServerPath")
    @UploadColumnAnnotation(name = "ServerPath", sortNum = 6)
    private String ServerPath;
    @Column(name = "QuestionnaireName")
    @UploadColumnAnnotation(name = "QuestionnaireName", sortNum = 9)
    private String QuestionnaireName;
    /**
     * UploadStatus is a local column without upload numbering, unlike FileStatus next to it.
     */
    @Column(name = "UploadStatus")
    private int UploadStatus;
    @Column(name = "FileStatus")
    @UploadColumnAnnotation(name = "FileStatus", sortNum = 12)
    private int FileStatus;
    @Column(name = "IMEI")
    @UploadColumnAnnotation(name = "IMEI", sortNum = 5)
    private String IMEI;
    @Column(name = "DbGuid")
    @UploadColumnAnnotation(name = "DbGuid", sortNum = 8)
    private String DbGuid;
    /**
     * SessionId is stored and parceled but not numbered for upload.
     */
    @Column(name = "SessionId")
    private String SessionId;
    @Column(name = "AddDate")
    @UploadColumnAnnotation(name = "AddDate", isDate = true, sortNum = 1)
    private String AddDate;
    /**
     * UploadCount is the only long in the class, so the Parcel code must move it with writeLong
     * and readLong. Using the int calls for it would misalign it and AudioTime after it.
     */
    @Column(name = "UploadCount")
    @UploadColumnAnnotation(name = "UploadCount", sortNum = 10)
    private long UploadCount;

    @Column(name = "AudioTime")
    @UploadColumnAnnotation(name = "AudioTime", sortNum = 11)
    private int AudioTime;

    public String getAddDate() {
        return AddDate;
    }

    public String getAttachId() {
        return AttachId;
    }

    public int getAudioTime() {
        return AudioTime;
    }

    public String getDbGuid() {
        return DbGuid;
    }

    public int getFileStatus() {
        return FileStatus;
    }

    public int getFileType() {
        return FileType;
    }

    public String getIMEI() {
        return IMEI;
    }

    public int getId() {
        return Id;
    }

    public String getLocalPath() {
        return LocalPath;
    }

    public String getQuestionnaireName() {
        return QuestionnaireName;
    }

    public String getServerPath() {
        return ServerPath;
    }

    public String getSessionId() {
        return SessionId;
    }

    public long getUploadCount() {
        return UploadCount;
    }

    public int getUploadStatus() {
        return UploadStatus;
    }

    public String getUserGuid() {
        return UserGuid;
    }

    public void setAddDate(String addDate) {
        AddDate = addDate;
    }

    public void setAttachId(String attachId) {
        AttachId = attachId;
    }

    public void setAudioTime(int audioTime) {
        AudioTime = audioTime;
    }

    public void setDbGuid(String dbGuid) {
        DbGuid = dbGuid;
    }

    public void setFileStatus(int fileStatus) {
        FileStatus = fileStatus;
    }

    public void setFileType(int fileType) {
        FileType = fileType;
    }

    public void setIMEI(String IMEI) {
        this.IMEI = IMEI;
    }

    public void setId(int id) {
        this.Id = id;
    }

    public void setLocalPath(String localPath) {
        LocalPath = localPath;
    }

    public void setQuestionnaireName(String questionnaireName) {
        QuestionnaireName = questionnaireName;
    }

    public void setServerPath(String serverPath) {
        ServerPath = serverPath;
    }

    public void setSessionId(String sessionId) {
        SessionId = sessionId;
    }

    public void setUploadCount(long uploadCount) {
        UploadCount = uploadCount;
    }

    public void setUploadStatus(int uploadStatus) {
        UploadStatus = uploadStatus;
    }

    public void setUserGuid(String userGuid) {
        UserGuid = userGuid;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only ints, a long and strings, no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes all fifteen columns in declaration order. The constructor below must read the
        // same sequence and types, or values shift into the wrong fields.
        dest.writeInt(this.Id);
        dest.writeString(this.UserGuid);
        dest.writeString(this.AttachId);
        dest.writeInt(this.FileType);
        dest.writeString(this.LocalPath);
        dest.writeString(this.ServerPath);
        dest.writeString(this.QuestionnaireName);
        dest.writeInt(this.UploadStatus);
        dest.writeInt(this.FileStatus);
        dest.writeString(this.IMEI);
        dest.writeString(this.DbGuid);
        dest.writeString(this.SessionId);
        dest.writeString(this.AddDate);
        dest.writeLong(this.UploadCount);
        dest.writeInt(this.AudioTime);
    }

    /**
     * Mirrors writeToParcel slot for slot: Id first, UploadCount by readLong as the fourteenth
     * slot, and AudioTime by readInt last.
     */
    protected InterviewAttach(Parcel in) {
        this.Id = in.readInt();
        this.UserGuid = in.readString();
        this.AttachId = in.readString();
        this.FileType = in.readInt();
        this.LocalPath = in.readString();
        this.ServerPath = in.readString();
        this.QuestionnaireName = in.readString();
        this.UploadStatus = in.readInt();
        this.FileStatus = in.readInt();
        this.IMEI = in.readString();
        this.DbGuid = in.readString();
        this.SessionId = in.readString();
        this.AddDate = in.readString();
        this.UploadCount = in.readLong();
        this.AudioTime = in.readInt();
    }

    /**
     * Android looks up this public static CREATOR to rebuild InterviewAttach objects and arrays
     * from a Parcel.
     */
    public static final Parcelable.Creator<InterviewAttach> CREATOR = new Parcelable.Creator<InterviewAttach>() {
        @Override
        public InterviewAttach createFromParcel(Parcel source) {
            return new InterviewAttach(source);
        }

        @Override
        public InterviewAttach[] newArray(int size) {
            return new InterviewAttach[size];
        }
    };
}
