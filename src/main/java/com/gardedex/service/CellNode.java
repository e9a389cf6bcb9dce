/*
 * Table-cell statement whose DeepClone gives the copy its own Text expression.
 */
package com.gardedex.service;

public class CellNode extends Statement 
{

	public Expression Text;
	public Expression Colspan;
	public Expression Rowspan;

	@Override
	public Statement DeepClone() {
		CellNode result = new CellNode();
		super.DeepClone(result);

		if (this.Text != null) {
			result.Text = this.Text.DeepClone();
		} else {
			result.Text = null;
		}

		// Colspan and Rowspan are assigned by reference, so the original and the clone share those
		// Expression objects.
		result.Colspan = this.Colspan;
		result.Rowspan = this.Rowspan;

		return result;
	}    	
	
}
