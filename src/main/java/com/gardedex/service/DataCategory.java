package com.gardedex.service;

/** 
 定义了数据值的几个范畴。
*/

public enum DataCategory
{

    /** 循环 */
    Cycle,
    /** 多值 */
    Multi,
    Sort,
    Array,
    Range,
    /** 单值 */
    Single,
    /**
     * Single is the category the AnswerSpec constructor sets by default.
     */
    Vector;
    
}
