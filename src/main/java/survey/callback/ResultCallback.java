/*
 * A single-method callback that receives a result as a plain Object, which implementers must cast.
 */
package survey.callback;

public interface ResultCallback
{
   void accept(Object result);
}
