/*
 * Links a user, by UserGuid, to a community within a project, as an xUtils row of
 * UserAddressExtension keyed by Id. It stores the community's id and name, and the setters and
 * getters copy values with no checks.
 */
package com.norbetec.capi.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 用户小区表
 */
@Table(name = "UserAddressExtension")
public class UserAddressExtension {
    @Column(name="Id", isId = true)
    private int Id;
    @Column(name = "UserGuid")
    private String UserGuid;
    @Column(name="CommunityName")
    private String CommunityName;
    /**
     * CommunityId is text, not an int, matching the String CommunityId held on sample completion
     * and user extension records.
     */
    @Column(name="CommunityId")
    private String CommunityId;
    @Column(name="ProjectId")
    private int ProjectId;

    public void setCommunityId(String communityId) {
        CommunityId = communityId;
    }

    public void setCommunityName(String communityName) {
        CommunityName = communityName;
    }

    public void setId(int id) {
        Id = id;
    }

    public void setProjectId(int projectId) {
        ProjectId = projectId;
    }

    public void setUserGuid(String userGuid) {
        UserGuid = userGuid;
    }

    public String getCommunityId() {
        return CommunityId;
    }

    public String getCommunityName() {
        return CommunityName;
    }

    public int getId() {
        return Id;
    }

    public int getProjectId() {
        return ProjectId;
    }

    public String getUserGuid() {
        return UserGuid;
    }
}
