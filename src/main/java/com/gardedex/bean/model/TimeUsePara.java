/*
 * Parameters of a time-use range; only IsTimeUse starts as true, and every other field takes
 * Java's default.
 */
package com.gardedex.bean.model;

import java.math.BigDecimal;

public class TimeUsePara
{
    public int Start;
    public int End;
    public BigDecimal Inteval;
    public String GridValue;
    public int Type;
    public String TimeUseGuid;
    public String IdentifyName;
    public int TimeUseIndex;
    public boolean IsTimeUse=true;
   public boolean IsTimeUseLogComplete;
}
