/*
 * A labelled range given by public lower and upper BigDecimal bounds.
 */
package app.questiontype;

import java.math.BigDecimal;

/**
 * 区间
 */
public class Bracket
{
   public String label;
   public BigDecimal lower;
   public BigDecimal upper;
}
