/*
 * Statement with no fields of its own; a clone copies only the inherited full name and child
 * statements.
 */
package com.gardedex.service;

public class EmptyStatement extends Statement {
    @Override
    public Statement DeepClone() {
        EmptyStatement col = new EmptyStatement();
        super.DeepClone(col);
        return col;
    }
}
