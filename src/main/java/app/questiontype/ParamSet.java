/*
 * A named set of parameters that can be switched on or off; the constructor creates its map empty.
 */
package app.questiontype;

import java.util.HashMap;
import java.util.Map;

public class ParamSet
{
   public String name;

   public boolean enabled;

   public Map params;

   public ParamSet()
   {
      params = new HashMap();
   }
}
