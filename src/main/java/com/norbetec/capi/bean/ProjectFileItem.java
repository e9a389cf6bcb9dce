/*
 * Describes one file attached to a project in the ProjectFileItem table: its name, download URL,
 * version string and size, kept under a ProjectId. The class is a plain row without upload
 * annotation or logic of its own.
 */
package com.norbetec.capi.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * @Description 项目的附件信息
 */
@Table(name = "ProjectFileItem")
public class ProjectFileItem {
    @Column(name = "Id", isId = true)
    private int Id;
    @Column(name = "FileName")
    private String FileName;
    @Column(name = "ProjectId")
    private int ProjectId;
    @Column(name = "Version")
    private String Version;
    @Column(name = "FileUrl")
    private String FileUrl;
    /**
     * FileSize is a long, so values beyond the int limit of 2147483647 still fit; this class does
     * not fix the unit.
     */
    @Column(name = "FileSize")
    private long FileSize;

    public String getFileName() {
        return FileName;
    }

    public long getFileSize() {
        return FileSize;
    }

    public String getFileUrl() {
        return FileUrl;
    }

    public int getProjectId() {
        return ProjectId;
    }

    public String getVersion() {
        return Version;
    }

    public void setFileName(String fileName) {
        FileName = fileName;
    }

    public void setFileSize(long fileSize) {
        FileSize = fileSize;
    }

    public void setFileUrl(String fileUrl) {
        FileUrl = fileUrl;
    }

    public void setProjectId(int projectId) {
        ProjectId = projectId;
    }

    public void setVersion(String version) {
        Version = version;
    }
}
