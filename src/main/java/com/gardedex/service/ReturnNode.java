/*
 * Return statement that carries either a numeric State or a variable name, plus close-text and
 * code expressions. DeepClone clones both expressions.
 */
package com.gardedex.service;

public class ReturnNode extends Statement {
    
	/**
	 * This starts as an empty Expression, whose Text is null, so toString prints "null" here until
	 * Text is set.
	 */
	public Expression CloseText = new Expression();
	public Integer State;    
	public String VarName;
	public Expression Code;

	@Override
	public Statement DeepClone() 
	{
		ReturnNode result = new ReturnNode();
		super.DeepClone(result);

		result.VarName = this.VarName;
		result.State = this.State;
		result.Code = this.Code == null ? null : this.Code.DeepClone();
		if (this.CloseText != null) {
			result.CloseText = this.CloseText.DeepClone();
		} else {
			result.CloseText = null;
		}

		return result;
	}    
	
	@Override
	    public String toString() {
	        // State takes precedence and VarName is then ignored. For example, State 3 with close
	        // text "Done" gives return 3"Done".
	        if (this.State != null) 
	        {
	            return "return " + this.State + "\"" + this.CloseText + "\"";
	        } 
	        return "return " + this.VarName + "\"" + this.CloseText + "\"";
	    }

	
}
