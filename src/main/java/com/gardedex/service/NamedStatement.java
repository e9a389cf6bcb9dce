/*
 * Statement that carries only a name; DeepClone copies the base data and shares the immutable name
 * string.
 */
package com.gardedex.service;

public class NamedStatement extends Statement {
    public NamedStatement()
    {
    }

    private String Name;


    public String getName()
    {
        return Name;
    }

    public void setName(String name)
    {
        Name = name;
    }

    @Override
    public Statement DeepClone() {
        NamedStatement col = new NamedStatement();
        super.DeepClone(col);
        col.setName(getName());
        return col;
    }
}
