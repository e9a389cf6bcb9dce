/*
 * Marks a typed span between a start and an end Question2; DeepClone makes a new bound that shares
 * both Question2 objects.
 */
package com.gardedex.bean.model;

import com.gardedex.service.Question2;

public class TimeUseBound {
    public Question2 Question;
    public Question2 EndQuestion;
    public EmTimeUseType Type;
    public TimeUseBound DeepClone()
    {
        TimeUseBound result=new TimeUseBound();
        result.Question=Question;
        result.EndQuestion=EndQuestion;
        result.Type=Type;
        return result;
    }
}
