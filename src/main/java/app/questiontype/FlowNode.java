/*
 * A node linked to prev, next, parent and child nodes, holding a label, code and hint, with a
 * stage that starts at FlowStage.Start.
 */
package app.questiontype;

public class FlowNode
{
   public String label;

   public FlowStage stage;

   public FlowNode prev;

   public FlowNode next;

   public FlowNode parent;

   public FlowNode child;

   public String code;

   public String hint;

   public FlowNode()
   {
      stage = FlowStage.Start;
   }
}
