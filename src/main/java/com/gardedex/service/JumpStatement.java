/*
 * Jump statement that names a target and holds its own referenced statement list, separate from
 * the inherited child block. DeepClone clones each referenced statement recursively into a new
 * list, so the copy's list holds new instances in the same order.
 */
package com.gardedex.service;

import java.util.ArrayList;
import java.util.List;

public class JumpStatement extends Statement {
    private String JumpName;
    private List<Statement>RefCodeBlock = new ArrayList<Statement>();

    @Override
    public Statement DeepClone() {
        JumpStatement col = new JumpStatement();
        super.DeepClone(col);
        // The jump name is an immutable String, so sharing the reference is enough.
        col.setJumpName(getJumpName());
        if(getRefCodeBlock() != null)
        {
            ArrayList tmp = new ArrayList();
            for (Statement item: getRefCodeBlock()) {
                Statement instance = item.DeepClone();
                tmp.add(instance);
            }
            col.setRefCodeBlock(tmp);
        }
        else
        {
            // A null reference list stays null in the clone instead of becoming empty.
            col.setRefCodeBlock(null);
        }
        return col;
    }

    public String getJumpName() {
        return JumpName;
    }

    public void setJumpName(String jumpName) {
        JumpName = jumpName;
    }

    public List<Statement> getRefCodeBlock() {
        return RefCodeBlock;
    }

    public void setRefCodeBlock(List<Statement> refCodeBlock) {
        RefCodeBlock = refCodeBlock;
    }
}
