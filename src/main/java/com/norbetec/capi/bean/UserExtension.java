/*
 * Holds one user's per-project settings as an xUtils row of UserExtension, keyed by id and linked
 * to the user by UserGuid. The settings are a role, SidKey, community id and name, group id and
 * name, and an audit status. userRoleList is not a column: it starts as null and changes only
 * through setUserRoleList.
 */
package com.norbetec.capi.bean;

import java.util.List;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 用户扩展表
 *
 */
@Table(name = "UserExtension")
public class UserExtension {
    @Column(name="id", isId = true)
    private int id;
    @Column(name="UserGuid")
    private String UserGuid;
    /**
     * Role is a single int column, separate from the UserRole entries in userRoleList. Nothing in
     * this class keeps the two in step.
     */
    @Column(name="Role")
    private int Role;
    @Column(name="SidKey")
    private String SidKey;
    @Column(name="ProjectId")
    private int ProjectId;
    @Column(name="CommunityId")
    private String CommunityId;
    @Column(name = "CommunityName")
    private String CommunityName;
    @Column(name="GroupId")
    private int GroupId;
    @Column(name = "GroupName")
    private String GroupName;
    @Column(name = "AuditStatus")
    private int AuditStatus;

    /**
     * A row loaded from the table has null here, so callers must check for null before iterating.
     */
    private List<UserRole> userRoleList = null; // 用户角色列表

    public int getAuditStatus() {
        return AuditStatus;
    }

    public String getCommunityId() {
        return CommunityId;
    }

    public String getCommunityName() {
        return CommunityName;
    }

    public int getGroupId() {
        return GroupId;
    }

    public String getGroupName() {
        return GroupName;
    }

    public int getId() {
        return id;
    }

    public int getProjectId() {
        return ProjectId;
    }

    public String getSidKey() {
        return SidKey;
    }

    public String getUserGuid() {
        return UserGuid;
    }

    public void setAuditStatus(int auditStatus) {
        AuditStatus = auditStatus;
    }

    public void setCommunityId(String communityId) {
        CommunityId = communityId;
    }

    public void setCommunityName(String communityName) {
        CommunityName = communityName;
    }

    public void setGroupId(int groupId) {
        GroupId = groupId;
    }

    public void setGroupName(String groupName) {
        GroupName = groupName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setProjectId(int projectId) {
        ProjectId = projectId;
    }

    public void setSidKey(String sidKey) {
        SidKey = sidKey;
    }

    public void setUserGuid(String userGuid) {
        UserGuid = userGuid;
    }

    public List<UserRole> getUserRoleList() {
        return userRoleList;
    }

    /**
     * Stores the caller's list reference as it is, so later changes to that list show through
     * getUserRoleList.
     */
    public void setUserRoleList(List<UserRole> userRoleList) {
        this.userRoleList = userRoleList;
    }
}
