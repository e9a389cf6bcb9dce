/*
 * Lists where an answer value came from, stored as the constant's position (None 0 through User
 * 4); forValue indexes values() and throws for numbers outside 0 to 4.
 */
package com.gardedex.datavalue;

public enum AnswerSource {
    /**
     * 默认值。此值的含义为：没有，即答案状态为空值
     */
    None,
    /**
     * 来源于Assign
     */
    Assign,
    /**
     * 来源于跳题前的Assign
     */
    AssignBefor,
    /**
     * 来源于跳题后的Assign
     */
    AssignAfter,
    /**
     * 来源于用户赋值
     */
    User;


    public  int getValue()
    {
        return this.ordinal();
    }

    public static AnswerSource forValue(int value)
    {
        return values()[value];
    }
}
