/*
 * Loop statement with a local variable name and lower and upper bound expressions. DeepClone gives
 * the copy its own bound expressions.
 */
package com.gardedex.service;

public class ForLoopNode extends Statement 
{
	public String LocalName;
	public Expression Lower; 
	public Expression Upper;    

	@Override
	public Statement DeepClone() {
		ForLoopNode result = new ForLoopNode();
		super.DeepClone(result);

		result.LocalName = this.LocalName;
		if (this.Lower != null) {
			result.Lower = this.Lower.DeepClone();
		} else {
			result.Lower = null;
		}
		if (this.Upper != null) {
			result.Upper = this.Upper.DeepClone();
		} else {
			result.Upper = null;
		}

		return result;
	}

	@Override
	public String toString() {
		// This reads Lower.Text directly, so Lower must be non-null here; Upper is printed through
		// its toString.
		return "for +" + this.LocalName + "=" + this.Lower.Text + " to " + this.Upper;
	}

	
}
