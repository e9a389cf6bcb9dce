/*
 * Keeps one received push message in the JPushMsg table: project, message text, time, a read flag,
 * user and platform. It is a plain row with no upload annotation and does not extend
 * BaseUploadBean. All values go in and out through setters and getters.
 */
package com.norbetec.capi.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 极光推送的消息
 */
@Table(name = "JPushMsg")
public class JPushMsg {
    @Column(name = "Id", isId = true)
    private int Id;
    @Column(name = "ProjectId")
    private int ProjectId;
    @Column(name = "LogMsg")
    private String LogMsg;
    /**
     * AddDate is a long here, not the string used for dates in the upload beans, so it sorts and
     * compares as a number.
     */
    @Column(name = "AddDate")
    private long AddDate;
    /**
     * IsRead is stored as an int, not a boolean, and the class itself gives its values no meaning.
     */
    @Column(name = "IsRead")
    private int IsRead;
    @Column(name = "UserGuid")
    private String UserGuid;
    @Column(name = "Platform")
    private String Platform;

    public long getAddDate() {
        return AddDate;
    }

    public int getId() {
        return Id;
    }

    public int getIsRead() {
        return IsRead;
    }

    public String getLogMsg() {
        return LogMsg;
    }

    public String getPlatform() {
        return Platform;
    }

    public int getProjectId() {
        return ProjectId;
    }

    public String getUserGuid() {
        return UserGuid;
    }

    public void setAddDate(long addDate) {
        AddDate = addDate;
    }

    public void setId(int id) {
        this.Id = id;
    }

    public void setIsRead(int isRead) {
        IsRead = isRead;
    }

    public void setLogMsg(String logMsg) {
        LogMsg = logMsg;
    }

    public void setPlatform(String platform) {
        Platform = platform;
    }

    public void setProjectId(int projectId) {
        ProjectId = projectId;
    }

    public void setUserGuid(String userGuid) {
        UserGuid = userGuid;
    }


}
