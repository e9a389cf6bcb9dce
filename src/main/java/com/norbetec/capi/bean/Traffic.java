/*
 * Stores one traffic counter as an xUtils row of the Traffic table. trafficType labels the
 * counter, and trafficCount holds its amount.
 */
package com.norbetec.capi.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 流量
 *
 */
@Table(name = "Traffic")
public class Traffic {

    @Column(name = "Id", isId = true)
    private int id;
    @Column(name = "trafficType")
    private String trafficType;
    /**
     * A long allows totals beyond the int limit of 2147483647.
     */
    @Column(name="trafficCount")
    private long trafficCount;

    public int getId() {
        return id;
    }

    public long getTrafficCount() {
        return trafficCount;
    }

    public String getTrafficType() {
        return trafficType;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTrafficCount(long trafficCount) {
        this.trafficCount = trafficCount;
    }

    public void setTrafficType(String trafficType) {
        this.trafficType = trafficType;
    }
}
