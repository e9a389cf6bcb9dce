/*
 * Abstract base that holds an item's name, label, nesting depth and owning Block. Name, label and
 * group have final getters and setters; depth has only a setter, which subclasses may override.
 */
package app.questiontype;

public abstract class BaseItem
{
   private int depth;

   private String name;

   /**
    * Only the reference is kept here; setting it does not add this item to the block's children
    * list.
    */
   private Block group;

   private String label;

   public final String getName()
   {
      return this.name;
   }

   public final Block getGroup()
   {
      return this.group;
   }

   public final String getLabel()
   {
      return label;
   }

   public void setDepth(int value)
   {
      depth = value;
   }

   public final void setName(String value)
   {
      name = value;
   }

   public final void setGroup(Block value)
   {
      group = value;
   }

   public final void setLabel(String value)
   {
      label = value;
   }

}
