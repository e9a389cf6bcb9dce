/*
 * Holds the start and end times and the interval text for a time-use grid.
 */
package com.gardedex.bean.model;

public class TimeUseSetting {
    /**
     * 开始时间
     */
    public int Start;

    /**
     * 结束时间
     */
    public int End;

    /**
     * 时间间隔
     */
    public String GridValue;
}
