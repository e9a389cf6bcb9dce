/*
 * Tracks iteration over a node: a sequence number, a repeat count, min and max bounds, a parent
 * state and history and pending lists. copy() makes a new state that shares the uuid and bounds,
 * and it advances the counters on both the source and the copy.
 */
package app.questiontype;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/***
 * 节点迭代状态
 */
public class SequenceState
{
   public String uuid;
   public int sequence;
   public SequenceState parent;
   public boolean started;
   public boolean looping;

   public List history;

   public List pending;

   public int repeatCount;

   public BigDecimal min;

   public BigDecimal max;

   public SequenceState()
   {
      history = new ArrayList();
      pending = new ArrayList();
      min = new BigDecimal(1);
      max = new BigDecimal(1);
      // A random uuid by default, which copy() overwrites with the source's uuid.
      uuid = java.util.UUID.randomUUID().toString();
   }

   /**
    * The copy gets fresh empty history and pending lists and a null parent, while min and max are
    * the same BigDecimal references.
    */
   public SequenceState copy()
   {
      SequenceState copy = new SequenceState();
      copy.uuid =this.uuid;
      copy.started = this.started;
      
      if (!this.started)
      {
         // Not yet started: the source's sequence is incremented and both repeat counts reset to
         // 1, so sequence 2 becomes 3 in both.
         copy.sequence=++this.sequence;
         this.repeatCount = 1;
         copy.repeatCount = 1;
      }
      else
      {
         copy.sequence=this.sequence;
         // Already started: sequence is kept and the source's repeatCount is incremented first, so
         // 1 becomes 2 in both.
         copy.repeatCount=++this.repeatCount;
      }

      copy.min=this.min;
      copy.max=this.max;
      copy.looping=this.looping;
      return copy;
   }
}
