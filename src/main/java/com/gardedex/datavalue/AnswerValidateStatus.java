/*
 * Validation result of an answer, as position 0 for Correct and 1 for Erroneous; forValue throws
 * for other ints.
 */
package com.gardedex.datavalue;

public enum AnswerValidateStatus
{
    /// <summary>
    /// 正确
    /// </summary>
    Correct,
    /// <summary>
    /// 错误
    /// </summary>
    Erroneous;



    public static AnswerValidateStatus forValue(int value)
    {
        return values()[value];
    }

    public int getValue() {
        return this.ordinal();
    }
}
