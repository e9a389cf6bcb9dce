/*
 * Flow stages with power-of-two integer codes, plus a static map from code back to constant that
 * forValue reads.
 */
package app.questiontype;

public enum FlowStage
{
   Start(0),
   Normal(1),
   IfStatement(2),
   ForStatement(4),
   End(8);

   private int intValue;
   private static java.util.HashMap lookup;

   private FlowStage(int value)
   {
      this.intValue = value;
      // An enum constructor cannot touch the static field directly, so registration goes through
      // lookupMap, which creates the map on first use.
      FlowStage.lookupMap().put(value, this);
   }

   private static synchronized java.util.HashMap lookupMap()
   {
      if (FlowStage.lookup == null)
      {
         FlowStage.lookup = new java.util.HashMap();
      }

      return FlowStage.lookup;
   }

   public static FlowStage forValue(int value)
   {
      // Returns null for a code that no constant has, such as 3.
      return (FlowStage)FlowStage.lookupMap().get(value);
   }

   public int getValue()
   {
      return this.intValue;
   }
}
