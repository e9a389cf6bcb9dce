/*
 * A simple bean for one ProjectJob, holding an int id, a name and a description that are read and
 * written through plain accessors.
 */
package com.norbetec.capi.bean.model;

public class ProjectJob {
    private int id;
    private String Name;
    private String Desc;

    public String getDesc() {
        return Desc;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return Name;
    }

    public void setDesc(String desc) {
        Desc = desc;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        Name = name;
    }
}
