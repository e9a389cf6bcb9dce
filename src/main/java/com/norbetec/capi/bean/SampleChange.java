/*
 * Maps one row of the SampleChange table, describing a change to the sample identified by Sid. A
 * row holds a coded reason, free-text info and remark, a sample type and two address strings. Each
 * column is a private field read and written only through its own getter and setter, with no
 * validation or derived values.
 */
package com.norbetec.capi.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "SampleChange")
public class SampleChange {

    @Column(name = "ChangeInfo")
    private String ChangeInfo;

    /**
     * ChangeReason is an int code, while ChangeInfo and Remark hold free text, and this class
     * gives the codes no meaning.
     */
    @Column(name = "ChangeReason")
    private int ChangeReason;

    @Column(isId = true, name = "Id")
    private int Id;

    /**
     * PosAddress and SampleAddress are separate strings stored as given, and neither is derived
     * from the other.
     */
    @Column(name = "PosAddress")
    private String PosAddress;

    @Column(name = "Remark")
    private String Remark;

    @Column(name = "SampleAddress")
    private String SampleAddress;

    /**
     * SampleType is text here, not an int.
     */
    @Column(name = "SampleType")
    private String SampleType;

    @Column(name = "Sid")
    private String Sid;

    @Column(name = "UserGuid")
    private String UserGuid;

    public String getChangeInfo() {
        return ChangeInfo;
    }

    public int getChangeReason() {
        return ChangeReason;
    }

    public int getId() {
        return Id;
    }

    public String getPosAddress() {
        return PosAddress;
    }

    public String getRemark() {
        return Remark;
    }

    public String getSampleAddress() {
        return SampleAddress;
    }

    public String getSampleType() {
        return SampleType;
    }

    public String getSid() {
        return Sid;
    }

    public String getUserGuid() {
        return UserGuid;
    }

    public void setChangeInfo(String changeInfo) {
        ChangeInfo = changeInfo;
    }

    public void setChangeReason(int changeReason) {
        ChangeReason = changeReason;
    }

    public void setId(int id) {
        Id = id;
    }

    public void setPosAddress(String posAddress) {
        PosAddress = posAddress;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public void setSampleAddress(String sampleAddress) {
        SampleAddress = sampleAddress;
    }

    public void setSampleType(String sampleType) {
        SampleType = sampleType;
    }

    public void setSid(String sid) {
        Sid = sid;
    }

    public void setUserGuid(String userGuid) {
        UserGuid = userGuid;
    }
}
