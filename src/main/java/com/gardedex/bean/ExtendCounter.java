/*
 * Holds the same count fields that DataExtend stores, as public ints starting at zero, plus a
 * BigDecimal Score.
 */
package com.gardedex.bean;

import java.math.BigDecimal;

/**
 * 扩展数据计数
 */

public class ExtendCounter {
    public int SpecialTotalQuestionCount;
    public int SpecialQuestionCount;
    public int DKTotalCount;
    public int DKCount;
    public int ZGDKCount;
    public int RFTotalCount;
    public int RFCount;
    public int ZGRFCount;
    public int CompletedQuestionCount;
    public int TotalQuestionCount;
    public int EmptyTotalCount;
    public int EmptyCount;
    public int ZGEmptyCount;
    public int NACount;
    public int ZGNACount;
    /**
     * Score starts as BigDecimal zero, not null.
     */
    public BigDecimal Score = new BigDecimal(0);
}
