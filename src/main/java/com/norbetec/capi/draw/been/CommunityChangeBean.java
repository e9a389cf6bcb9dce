/*
 * Carries a group id, an old community id, a position address, a project id, a reason, and a user
 * guid and name through plain getters and setters. Unlike the other beans in this package, it has
 * no table or upload annotations and does not implement Serializable.
 */
package com.norbetec.capi.draw.been;

/**
 * Fields start at 0 or null, and no method checks, fills or derives them.
 */
public class CommunityChangeBean {
    private int GroupId;
    private String OldCommunityId;  //旧社区GUID
    private String PosAddress; //地址
    private int ProjectId;   //项目
    private String Reason;
    private String UserGuid; //用户guid
    private String UserName;

    public int getGroupId() {
        return GroupId;
    }

    public String getOldCommunityId() {
        return OldCommunityId;
    }

    public String getPosAddress() {
        return PosAddress;
    }

    public int getProjectId() {
        return ProjectId;
    }

    public String getReason() {
        return Reason;
    }

    public String getUserGuid() {
        return UserGuid;
    }

    public String getUserName() {
        return UserName;
    }

    public void setGroupId(int groupId) {
        GroupId = groupId;
    }

    public void setOldCommunityId(String oldCommunityId) {
        OldCommunityId = oldCommunityId;
    }

    public void setPosAddress(String posAddress) {
        PosAddress = posAddress;
    }

    public void setProjectId(int projectId) {
        ProjectId = projectId;
    }

    public void setReason(String reason) {
        Reason = reason;
    }

    public void setUserGuid(String userGuid) {
        UserGuid = userGuid;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }
}
