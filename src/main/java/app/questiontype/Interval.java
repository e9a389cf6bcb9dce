/*
 * A labelled range with public lower and upper BigDecimal bounds.
 */
package app.questiontype;

import java.math.BigDecimal;

public class Interval
{
   public BigDecimal lower;

   public BigDecimal upper;
   
   public String label;
}
