/*
 * Stores one row of project statistics in the ProjectItem table: a PId number, a CodeName and a
 * Remark, with an id primary key that has no accessor. It carries no upload annotation and only
 * exposes the three columns through getters and setters.
 */
package com.norbetec.capi.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 项目统计信息
 */
@Table(name = "ProjectItem")
public class ProjectItem {
    @Column(name = "id", isId = true)
    private int id;

    @Column(name = "PId")
    private int PId;
    @Column(name = "CodeName")
    private String CodeName;
    @Column(name = "Remark")
    private String Remark;

    public String getCodeName() {
        return CodeName;
    }

    public int getPId() {
        return PId;
    }

    public String getRemark() {
        return Remark;
    }

    public void setCodeName(String codeName) {
        CodeName = codeName;
    }

    public void setPId(int PId) {
        this.PId = PId;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }
}
