/*
 * Keeps one configuration entry of a project in the ProjectConfig table as a Name and a string
 * Value, grouped by ProjectId and an int Type. It only holds these values behind getters and
 * setters. The Id primary key has no accessor, and Value is never converted to another type here.
 */
package com.norbetec.capi.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * Description: 项目配置信息
 */
@Table(name = "ProjectConfig")
public class ProjectConfig {
    @Column(name = "Id", isId = true)
    private int Id;
    @Column(name = "ProjectId")
    private int ProjectId;
    @Column(name = "Type")
    private int Type;
    @Column(name = "Name")
    private String Name;
    @Column(name = "Value")
    private String Value;

    public String getName() {
        return Name;
    }

    public int getProjectId() {
        return ProjectId;
    }

    public int getType() {
        return Type;
    }

    public String getValue() {
        return Value;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setProjectId(int projectId) {
        ProjectId = projectId;
    }

    public void setType(int type) {
        Type = type;
    }

    public void setValue(String value) {
        Value = value;
    }
}
