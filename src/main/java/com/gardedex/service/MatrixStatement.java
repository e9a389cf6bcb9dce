/*
 * Matrix statement with a text expression and a display-type expression; DeepClone copies the base
 * data, then each expression, and keeps a null as null.
 */
package com.gardedex.service;

public class MatrixStatement extends Statement {
    public Expression Text;
    public Expression ShowType;

    @Override
    public Statement DeepClone() {
        MatrixStatement col = new MatrixStatement();
        super.DeepClone(col);
        if(Text != null)
        {
            col.Text = Text.DeepClone();
        }
        else
        {
            col.Text = null;
        }
        if(ShowType != null)
        {
            col.ShowType = ShowType.DeepClone();
        }
        else
        {
            col.ShowType = null;
        }
        return col;
    }

    @Override
    public String toString() {

        // A null ShowType text prints as empty, so a Text of X gives "matrix  X begin" with two
        // spaces.
        return "matrix "+(this.ShowType.Text==null?"":this.ShowType.Text)+" "+this.Text.Text+" "+"begin";
    }
}
