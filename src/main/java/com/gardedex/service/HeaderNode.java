/*
 * Header-row statement holding a list of CellNode cells. DeepClone clones each cell, in order,
 * into the copy's fresh list.
 */
package com.gardedex.service;

import java.util.ArrayList;
import java.util.List;

public class HeaderNode extends Statement 
{
	public List<CellNode> Header = new ArrayList<CellNode>();

	public HeaderNode() 
	{
	}


	@Override
	public Statement DeepClone() {
		HeaderNode result = new HeaderNode();
		super.DeepClone(result);

		for (CellNode node : this.Header) {
			result.Header.add(((CellNode) node.DeepClone()));
		}

		return result;
	}
	

	
}
