/*
 * Maps one row of the SampleExMsg table, holding a sample sid, a user GUID, a remark, an order and
 * a status. All of these are strings, except the int key. Each column is a private field with its
 * own getter and setter.
 */
package com.norbetec.capi.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "SampleExMsg")
public class SampleExMsg {

    @Column(name = "UserGuid")
    private String UserGuid;

    @Column(name = "id", isId = true)
    private int id;

    @Column(name = "mRemark")
    private String mRemark;

    /**
     * order is an SQL keyword, so any hand-written query on this column has to quote it.
     */
    @Column(name = "order")
    private String order;

    @Column(name = "qStatus")
    private String qStatus;

    @Column(name = "sid")
    private String sid;

    public int getId() {
        return id;
    }

    public String getOrder() {
        return order;
    }

    public String getSid() {
        return sid;
    }

    public String getUserGuid() {
        return UserGuid;
    }

    /**
     * Getter names keep the field's lowercase prefix letter, giving getmRemark and getqStatus.
     */
    public String getmRemark() {
        return mRemark;
    }

    public String getqStatus() {
        return qStatus;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setUserGuid(String userGuid) {
        UserGuid = userGuid;
    }

    public void setmRemark(String mRemark) {
        this.mRemark = mRemark;
    }

    public void setqStatus(String qStatus) {
        this.qStatus = qStatus;
    }
}
