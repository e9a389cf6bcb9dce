/*
 * Sum statement that holds one expression; DeepClone copies the base data and deep-copies the
 * expression, keeping a null as null.
 */
package com.gardedex.service;

import androidx.annotation.NonNull;

public class SumStatement extends Statement {
    public Expression Sum;

    @Override
    public Statement DeepClone() {
        SumStatement col = new SumStatement();
        super.DeepClone(col);
        if(this.Sum != null)
        {
            col.Sum = this.Sum.DeepClone();
        }
        else
        {
            col.Sum = null;
        }
        return col;
    }

    @Override
    public @NonNull String toString() {
        // String concatenation calls Sum's own toString, and a null Sum prints as "sum null
        // begin".
        return "sum "+this.Sum+" begin";
    }
}
