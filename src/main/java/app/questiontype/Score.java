/*
 * A score as a public BigDecimal value with a label.
 */
package app.questiontype;

import java.math.BigDecimal;

/***
 * 分数
 */
public class Score
{
   public BigDecimal value;

   public String label;
   
}
