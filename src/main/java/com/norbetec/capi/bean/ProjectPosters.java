/*
 * Maps one row of the ProjectPosters table: a poster string, the project's id and name, and the
 * date the project was added. Each column is reached only through its own getter and setter.
 * ProjectName is repeated here, so a poster row carries the project's name itself.
 */
package com.norbetec.capi.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 宣传图
 */
@Table(name = "ProjectPosters")
public class ProjectPosters {

    /**
     * Unlike in ProjectMessage, the key column here is spelled Id with a capital letter.
     */
    @Column(isId = true, name = "Id")
    private int Id;

    @Column(name = "ProjectAddDate")
    private String ProjectAddDate;

    @Column(name = "ProjectId")
    private int ProjectId;

    @Column(name = "ProjectName")
    private String ProjectName;

    @Column(name = "ProjectPosters")
    private String ProjectPosters;

    public int getId() {
        return Id;
    }

    public String getProjectAddDate() {
        return ProjectAddDate;
    }

    public int getProjectId() {
        return ProjectId;
    }

    public String getProjectName() {
        return ProjectName;
    }

    public String getProjectPosters() {
        return ProjectPosters;
    }

    public void setId(int id) {
        Id = id;
    }

    public void setProjectAddDate(String projectAddDate) {
        ProjectAddDate = projectAddDate;
    }

    public void setProjectId(int projectId) {
        ProjectId = projectId;
    }

    public void setProjectName(String projectName) {
        ProjectName = projectName;
    }

    public void setProjectPosters(String projectPosters) {
        ProjectPosters = projectPosters;
    }
}
