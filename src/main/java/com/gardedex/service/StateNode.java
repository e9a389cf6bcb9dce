/*
 * Statement holding one state expression; DeepClone clones it when present and leaves it null
 * otherwise.
 */
package com.gardedex.service;

public class StateNode extends Statement 
{
	public Expression State;


	@Override
	public Statement DeepClone() {
		StateNode result = new StateNode();
		super.DeepClone(result);

		result.State = this.State == null ? null : this.State.DeepClone();

		return result;
	}
}
