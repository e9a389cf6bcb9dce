/*
 * Public-field record of summary statistics; Mean and Variance start at 1, and the other fields
 * keep Java defaults of null, 0 or false.
 */
package com.gardedex.service;

import java.math.BigDecimal;
import java.util.List;

public class SurveyStatistic {
    public List Values;
    public String Label;
    public int Count;
    public BigDecimal Mean = new BigDecimal(1);
    public BigDecimal Variance = new BigDecimal(1);
    public int Total;
    public List Groups;
    public boolean Valid;
}
