/*
 * A run snapshot with a title, an index, a count and a random uuid. copy() carries over the title,
 * index and count but not the uuid, so each copy keeps the new uuid its own constructor gave it.
 * Nothing here links a copy back to its source.
 */
package app.questiontype;

import java.util.UUID;

/*
 * 问卷执行快照
 */
public class Snapshot
{
   private String title;
   private String uuid;
   private int index;
   private int count;

   public Snapshot()
   {
      uuid = UUID.randomUUID().toString();
   }

   public Snapshot copy()
   {
      Snapshot copy = new Snapshot();
      
      copy.setTitle(getTitle());
      copy.setIndex(getIndex());
      copy.setCount(getCount());
      
      return copy;
   }
   
   public String getUuid()
   {
      return uuid;
   }

   public int getCount()
   {
      return count;
   }

   public String getTitle()
   {
      return title;
   }

   public int getIndex()
   {
      return index;
   }

   public void setCount(int value)
   {
      count = value;
   }

   public void setTitle(String value)
   {
      title = value;
   }

   public void setIndex(int value)
   {
      index = value;
   }

}
