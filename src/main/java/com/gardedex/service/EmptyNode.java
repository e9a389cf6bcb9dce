/*
 * Statement with no fields of its own, so DeepClone copies only what the base Statement.DeepClone
 * fills in.
 */
package com.gardedex.service;

public class EmptyNode extends Statement 
{

	@Override
	public Statement DeepClone() {
		EmptyNode result = new EmptyNode();
		super.DeepClone(result);

		return result;
	}   



}
