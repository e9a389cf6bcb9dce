package app.questiontype;

/***
 * 表示选定值有效性的枚举系列
 */
public enum AnswerState
{
   /**
    * Correct is the status each new Question starts with.
    */
   Correct, // 当前选定值可接受
   Erroneous, // 当前选定值不可接受
   NeedVerify // 需要审查当前选定值
}
