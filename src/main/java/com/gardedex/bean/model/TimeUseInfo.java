/*
 * Records the state of one time-use entry: grid value, owning time-use guid, index, type as an
 * int, prefix name and log-complete flag. DeepClone copies all six fields into a new object.
 */
package com.gardedex.bean.model;

public class TimeUseInfo {
    public boolean IsTimeUseLogComplete;
    public String GridValue;
    public String TimeUseGuid;
    public int TimeUseIndex;
    public int TimeUseType;
    public String PreName;

    public TimeUseInfo DeepClone()
    {
        TimeUseInfo result =new TimeUseInfo();
        result.IsTimeUseLogComplete=IsTimeUseLogComplete;
        result.GridValue=GridValue;
        result.TimeUseGuid=TimeUseGuid;
        result.TimeUseIndex=TimeUseIndex;
        result.TimeUseType=TimeUseType;
        result.PreName=PreName;
        return result;
    }
}
