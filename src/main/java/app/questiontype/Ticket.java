/*
 * An amount paired with a random UUID assigned when the ticket is constructed.
 */
package app.questiontype;

import java.math.BigDecimal;

public class Ticket
{
   public BigDecimal amount;

   public java.util.UUID uuid;

   public Ticket()
   {
      this.uuid = java.util.UUID.randomUUID();
   }
}
