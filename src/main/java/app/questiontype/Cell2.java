/*
 * Records a variable name with the table row and column it sits at, plus a string value.
 */
package app.questiontype;

/***
 * 表格单元格
 */
public class Cell2
{
   // 变量名称
   public String name;

   public int colIndex;

   public int rowIndex;

   /**
    * Has no accessor, so it is read and written only as a public field.
    */
   public String value;

   public String getName()
   {
      return name;
   }

   public void setColIndex(int value)
   {
      colIndex = value;
   }

   public void setName(String value)
   {
      name = value;
   }

   public void setRowIndex(int value)
   {
      rowIndex = value;
   }

}
