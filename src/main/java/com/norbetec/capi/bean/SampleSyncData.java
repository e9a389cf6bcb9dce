/*
 * Holds one sample's sync flag as an xUtils row of SampleSyncData. The sample is identified by
 * ProjectId, Sid and a text SampleType. The int id key has no accessor in this class.
 */
package com.norbetec.capi.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 样本同步数据
 */
@Table(name = "SampleSyncData")
public class SampleSyncData {

    @Column(name = "id", isId = true)
    private int id;
    @Column(name="ProjectId")
    private int ProjectId;
    @Column(name="Sid")
    private String Sid;
    @Column(name="SampleType")
    private String SampleType;
    /**
     * SyncStatus has no range check, and an unset value reads as 0.
     */
    @Column(name="SyncStatus")
    private int SyncStatus;

    public int getProjectId() {
        return ProjectId;
    }

    public String getSampleType() {
        return SampleType;
    }

    public String getSid() {
        return Sid;
    }

    public int getSyncStatus() {
        return SyncStatus;
    }

    public void setProjectId(int projectId) {
        ProjectId = projectId;
    }

    public void setSampleType(String sampleType) {
        SampleType = sampleType;
    }

    public void setSid(String sid) {
        Sid = sid;
    }

    public void setSyncStatus(int syncStatus) {
        SyncStatus = syncStatus;
    }
}
