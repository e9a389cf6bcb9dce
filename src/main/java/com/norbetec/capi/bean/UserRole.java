/*
 * Maps one role grant, a user by userGuid holding a roleID within a projectId, to an xUtils row of
 * UserRole. The id key has no accessor here.
 */
package com.norbetec.capi.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 用户角色表
 *
 */
@Table(name = "UserRole")
public class UserRole {

    @Column(name="id", isId = true)
    private int id;
    @Column(name = "userGuid")
    private String userGuid;
    /**
     * Column names here are lower camel case, userGuid and projectId, unlike UserGuid and
     * ProjectId in the other user tables.
     */
    @Column(name = "projectId")
    private int projectId;
    @Column(name = "roleID")
    private int roleID;

    public int getProjectId() {
        return projectId;
    }

    public int getRoleID() {
        return roleID;
    }

    public String getUserGuid() {
        return userGuid;
    }

    public void setProjectId(int projectId) {
        this.projectId = projectId;
    }

    public void setRoleID(int roleID) {
        this.roleID = roleID;
    }

    public void setUserGuid(String userGuid) {
        this.userGuid = userGuid;
    }
}
