/*
 * Stores per-project sample maintenance data for the elderly project in the OldSample table: a
 * sample id, an address and a community id under a ProjectId. It is a plain row without upload
 * annotation. The primary key id has no accessor, so callers reach only the four other columns.
 */
package com.norbetec.capi.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 老年项目样本维护信息
 */
@Table(name = "OldSample")
public class OldSample {
    @Column(name = "ProjectId")
    private int ProjectId;
    @Column(name = "AgeSid")
    private String AgeSid;
    @Column(name = "AgeAddress")
    private String AgeAddress;
    @Column(name = "CommunityId")
    private String CommunityId;
    @Column(name = "id", isId = true)
    private int id;

    public String getAgeAddress() {
        return AgeAddress;
    }

    public String getAgeSid() {
        return AgeSid;
    }

    public String getCommunityId() {
        return CommunityId;
    }

    public int getProjectId() {
        return ProjectId;
    }

    public void setAgeAddress(String ageAddress) {
        AgeAddress = ageAddress;
    }

    public void setAgeSid(String ageSid) {
        AgeSid = ageSid;
    }

    public void setCommunityId(String communityId) {
        CommunityId = communityId;
    }

    public void setProjectId(int projectId) {
        ProjectId = projectId;
    }
}
