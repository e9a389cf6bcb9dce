/*
 * Outcome codes held by Feedback, covering success, failure, timeout, missing items and server
 * errors.
 */
package app.questiontype;

public enum ResultCode
{
   Failure,
   Success,
   SessionTimeOut,
   End,
   First,
   QuestionNaireNotFound,
   QuestionNameNotFound,
   ServerErr,
   AccessForbidden,
   QuestionConfirm
}
