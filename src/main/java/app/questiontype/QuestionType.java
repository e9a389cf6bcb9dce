/*
 * Kinds of question; constants such as String, Integer and Boolean are members of this enum, not
 * the java.lang types.
 */
package app.questiontype;

public enum QuestionType
{
   Radio,
   Set,
   String,
   Integer,
   Float,
   Section,
   Date,
   Time,
   Image,
   Table,
   VectorNum,
   VectorOption,
   Sort,
   Void,
   Sign,
   Boolean,
   Grade,
   DbGet,
   ArrayString
}
