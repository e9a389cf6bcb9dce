/*
 * Pairs two integer lists, both created empty by the constructor so callers can add to them
 * without null checks.
 */
package com.gardedex.bean;

import java.util.ArrayList;
import java.util.List;

public class ReturnAndCreateTime {
    //状态
    public List<Integer> returnStatus;
    public List<Integer> createTime;


    public ReturnAndCreateTime() {
        this.returnStatus = new ArrayList<>();
        this.createTime = new ArrayList<>();
    }
}
