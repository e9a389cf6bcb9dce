/*
 * Holds one page of entries with a total count, start and end indexes, a completion flag, a
 * history list and a session Feedback. The constructor creates the Feedback and the history list,
 * so both are non-null until a setter replaces them; entries starts null.
 */
package app.questiontype;

import java.util.ArrayList;
import java.util.List;

public class Paging
{
   public List entries;

   private int totalCount;

   public int getTotalCount()
   {
      return totalCount;
   }

   private int startIndex;

   public int getStartIndex()
   {
      return startIndex;
   }

   private int endIndex;

   public int getEndIndex()
   {
      return endIndex;
   }

   private boolean complete;

   private ArrayList history;

   public final ArrayList getHistory()
   {
      return history;
   }

   private Feedback session;

   public Feedback getSession()
   {
      return session;
   }

   public Paging()
   {
      session = new Feedback();
      history = new ArrayList();
   }

   public void setTotalCount(int value)
   {
      totalCount = value;
   }

   public void setComplete(boolean value)
   {
      complete = value;
   }

   public void setEndIndex(int value)
   {
      endIndex = value;
   }

   /**
    * Replaces the list itself, so a list obtained earlier from getHistory no longer belongs to
    * this object.
    */
   public final void setHistory(ArrayList value)
   {
      history = value;
   }

   public void setSession(Feedback value)
   {
      session = value;
   }

}
