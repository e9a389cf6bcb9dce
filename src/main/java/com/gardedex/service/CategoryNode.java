/*
 * Statement node holding a name, a RouteAction and an optional index expression. DeepClone gives
 * the copy its own index expression. toString renders the node as the name, then any bracketed
 * index, then ".keep" when the action is Keep.
 */
package com.gardedex.service;

public class CategoryNode extends Statement 
{
	public String Name;
	public RouteAction Categary;
	public Expression CycleIndex; 

	@Override
	public Statement DeepClone() {
		CategoryNode result = new CategoryNode();
		super.DeepClone(result);

		result.Name = this.Name;
		result.Categary = this.Categary;

		if (this.CycleIndex != null) {
			result.CycleIndex = this.CycleIndex.DeepClone();
		} else {
			result.CycleIndex = null;
		}

		return result;
	}   

	@Override
	public String toString() {
		String result = this.Name;
		if (CycleIndex != null) {
			result = result + "[" + CycleIndex + "]";
		}

		// For example, Name "a" with index text "2" and action Keep gives "a[2].keep".
		if (this.Categary == RouteAction.Keep) {
			return result + ".keep";
		}
		return result;
	}    

}
