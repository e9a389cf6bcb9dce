/*
 * Table cell statement with a split flag, a question node and expressions for text, row span and
 * column span. DeepClone copies the base data and the flag, then deep-copies each reference field,
 * keeping nulls as null.
 */
package com.gardedex.service;

public class TableCell extends Statement {
    public boolean Split;
    public CategoryNode Question;
    public Expression Text;
    public Expression Rowspan;
    public Expression Colspan;

    @Override
    public Statement DeepClone() {
        TableCell col = new TableCell();
        super.DeepClone(col);
        // The flag is a primitive, so direct assignment gives an exact copy.
        col.Split = this.Split;
        if(this.Question != null)
        {
            // The node's DeepClone result is cast back to CategoryNode.
            col.Question = (CategoryNode)this.Question.DeepClone();
        }
        else
        {
            col.Question = null;
        }
        if(this.Text != null)
        {
            col.Text = this.Text.DeepClone();
        }
        else
        {
            col.Text = null;
        }
        if(this.Rowspan != null)
        {
            col.Rowspan = this.Rowspan.DeepClone();
        }
        else
        {
            col.Rowspan = null;
        }
        if(this.Colspan != null)
        {
            col.Colspan = this.Colspan.DeepClone();
        }
        else
        {
            col.Colspan = null;
        }
        return col;
    }
}
