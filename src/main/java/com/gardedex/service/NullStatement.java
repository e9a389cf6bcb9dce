/*
 * Statement with no fields of its own; cloning copies only the inherited base data.
 */
package com.gardedex.service;

public class NullStatement extends Statement{
    @Override
    public Statement DeepClone() {
        NullStatement col = new NullStatement();
        super.DeepClone(col);
        return col;
    }
}
