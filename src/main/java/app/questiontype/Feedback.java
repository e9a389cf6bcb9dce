/*
 * Pairs a ResultCode with a message string. Both fields start null and change only through their
 * setters.
 */
package app.questiontype;

/***
 * 反馈
 */
public class Feedback
{
   private ResultCode result;

   private String message;

   public String getMessage()
   {
      return message;
   }

   public ResultCode getResult()
   {
      return result;
   }

   public void setMessage(String value)
   {
      message = value;
   }

   public void setResult(ResultCode value)
   {
      result = value;
   }

}
