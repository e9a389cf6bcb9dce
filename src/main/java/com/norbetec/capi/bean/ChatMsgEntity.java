/*
 * Maps one chat message to a row of the xUtils "ChatMsgEntity" table, holding the sender,
 * receiver, project, text or attachment data, upload progress and read state. It is a plain
 * holder: each accessor reads or writes one field with no checks or conversion, so callers must
 * keep values such as ReadStatus within the documented range. Unlike Attachs and Data, it does not
 * implement Parcelable.
 */
package com.norbetec.capi.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 聊天信息数据
 * 对应SQLite中的一张数据表，ID自增长
 */
@Table(name = "ChatMsgEntity")
public class ChatMsgEntity {
    /**
     * Primary key column. The sender is identified by the String UserGuid, while the receiver Uid
     * is a long.
     */
    @Column(isId = true, name = "Id")
    private int Id;
    /**
     * 发送人ID
     */
    @Column(name = "UserGuid")
    private String UserGuid;
    /**
     * 发送人名字
     */
    @Column(name = "SendUser")
    private String SendUser;
    /**
     * 接受人ID
     */
    @Column(name = "Uid")
    private long Uid;
    /**
     * 指定发送给谁的
     */
    @Column(name = "SendToName")
    private String SendToName;
    /**
     * 项目ID
     */
    @Column(name = "ProjectId")
    private int ProjectId;
    /**
     * 消息发送内容
     */
    @Column(name = "Msg")
    private String Msg;
    /**
     * 新增时间
     */
    @Column(name = "AddDate")
    private long AddDate;
    /**
     * 消息类型，附件或文本消息
     */
    @Column(name = "MsgType")
    private int MsgType;
    /**
     * 本地文件存储路径
     */
    @Column(name = "LocalPath")
    private String LocalPath;
    /**
     * 已上传文件大小
     */
    @Column(name = "UploadFileSize")
    private long UploadFileSize;
    /**
     * 消息上传状态
     */
    @Column(name = "Status")
    private int Status;
    /**
     * 服务器返回的文件ID，GUID
     */
    @Column(name = "FileAttachId")
    private String FileAttachId;
    /**
     * 信息阅读状态
     * <p>
     * 已读信息为0
     * 未读信息为1
     */
    @Column(name = "ReadStatus")
    private int ReadStatus;

    /**
     * AddDate is a long here, whereas ContactRecordExtension stores its AddDate as formatted text.
     */
    public long getAddDate() {
        return AddDate;
    }

    public String getFileAttachId() {
        return FileAttachId;
    }

    public int getId() {
        return Id;
    }

    public String getLocalPath() {
        return LocalPath;
    }

    public String getMsg() {
        return Msg;
    }

    public int getMsgType() {
        return MsgType;
    }

    public int getProjectId() {
        return ProjectId;
    }

    public int getReadStatus() {
        return ReadStatus;
    }

    public String getSendToName() {
        return SendToName;
    }

    public String getSendUser() {
        return SendUser;
    }

    public int getStatus() {
        return Status;
    }

    public long getUid() {
        return Uid;
    }

    public long getUploadFileSize() {
        return UploadFileSize;
    }

    public String getUserGuid() {
        return UserGuid;
    }

    public void setAddDate(long addDate) {
        AddDate = addDate;
    }

    /**
     * Stays null on a new message until it is set.
     */
    public void setFileAttachId(String fileAttachId) {
        FileAttachId = fileAttachId;
    }

    public void setId(int id) {
        Id = id;
    }

    public void setLocalPath(String localPath) {
        LocalPath = localPath;
    }

    public void setMsg(String msg) {
        Msg = msg;
    }

    public void setMsgType(int msgType) {
        MsgType = msgType;
    }

    public void setProjectId(int projectId) {
        ProjectId = projectId;
    }

    /**
     * There is no range check. A new object starts at 0 because int fields default to 0, so by the
     * field's own meaning a message counts as read until this is set to 1.
     */
    public void setReadStatus(int readStatus) {
        ReadStatus = readStatus;
    }

    public void setSendToName(String sendToName) {
        SendToName = sendToName;
    }

    public void setSendUser(String sendUser) {
        SendUser = sendUser;
    }

    /**
     * Accepts any int; this class does not define what the Status values mean.
     */
    public void setStatus(int status) {
        Status = status;
    }

    public void setUid(long uid) {
        Uid = uid;
    }

    public void setUploadFileSize(long uploadFileSize) {
        UploadFileSize = uploadFileSize;
    }

    public void setUserGuid(String userGuid) {
        UserGuid = userGuid;
    }
}
