/*
 * A Block with display text around a value: a label, prefix, suffix, tooltip and hint, plus a
 * Feedback the constructor creates.
 */
package app.questiontype;

public class TextBlock extends Block
{
   /**
    * A public field, so direct writes and setLabel calls are interchangeable, and getLabel reads
    * either.
    */
   public String label;

   private Feedback feedback;

   private String tooltip;

   // 前缀
   private String prefix;

   // 后缀
   private String suffix;

   public String hint;

   public TextBlock()
   {
      feedback = new Feedback();
   }

   public String getLabel()
   {
      return label;
   }

   /**
    * Returns the Feedback made in the constructor. There is no setter, so callers update its
    * result and message in place.
    */
   public final Feedback getFeedback()
   {
      return feedback;
   }

   public String getPrefix()
   {
      return prefix;
   }

   public String getHint()
   {
      return hint;
   }

   public void setLabel(String value)
   {
      label = value;
   }

   public void setSuffix(String value)
   {
      suffix = value;
   }

   public void setTooltip(String value)
   {
      tooltip = value;
   }

   public void setPrefix(String value)
   {
      prefix = value;
   }

   public void setHint(String value)
   {
      hint = value;
   }

}
