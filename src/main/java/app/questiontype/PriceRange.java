/*
 * A labelled low-to-high BigDecimal range with minimum and maximum indexes.
 */
package app.questiontype;

import java.math.BigDecimal;

public class PriceRange
{
   public int minIndex;
   public int maxIndex;

   public BigDecimal low;
   
   public BigDecimal high;
   
   public String label;
}
