/*
 * Answer states, kept as positions Empty 0, Response 1, SpecialAnswer 2 and Na 3; forValue throws
 * on any index outside that range.
 */
package com.gardedex.datavalue;

public enum AnswerStatus {
    /**
     * 表示空值。此值的含义为：有效空值
     */
    Empty,
    /**
     * 表示响应值。此值的含义为：没有特殊响应的响应值
     */
    Response,

    /**
     * 表示特殊响应。
     */
    SpecialAnswer,

    /// <summary>
    /// 表示无法回答（即被特定跳题为无须回答的题目）
    /// </summary>
    Na;

    public static AnswerStatus forValue(int value)
    {
        return values()[value];
    }

    public int getValue() {
        return this.ordinal();
    }
}
