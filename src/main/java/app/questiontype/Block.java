/*
 * A container with a code, a title, a public optional flag and an untyped list of children that
 * callers fill directly.
 */
package app.questiontype;

import java.util.ArrayList;

public class Block
{
   private String code;

   /**
    * Created in the constructor and returned as is by getChildren, so changes made through that
    * getter change this block.
    */
   private ArrayList children;

   public final ArrayList getChildren()
   {
      return children;
   }

   // 标题
   private String title;

   public final String getCode()
   {
      return code;
   }

   public boolean optional;

   public Block()
   {
      children = new ArrayList();
   }

   public final String getTitle()
   {
      return title;
   }

   public final void setTitle(String value)
   {
      title = value;
   }

   public final void setCode(String value)
   {
      code = value;
   }

}
