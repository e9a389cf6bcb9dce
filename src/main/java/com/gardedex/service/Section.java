/*
 * Named section statement with a title expression and an identifier string. The constructor
 * assigns a random UUID string to that identifier.
 */
package com.gardedex.service;

import java.util.UUID;

public class Section extends Statement {
    public String Name;
    public Expression Title;

    public Section()
    {
        String tmp2 = UUID.randomUUID().toString();
        this.Guid = tmp2;
    }


    public String Guid;
    @Override
    public Statement DeepClone() {
        // The new Section gets its own random Guid, and the source's Guid is not copied over it.
        Section col = new Section();
        super.DeepClone(col);
        col.Name = this.Name;
        if(this.Title != null)
        {
            col.Title = this.Title.DeepClone();
        }
        else
        {
            col.Title = null;
        }
        return col;
    }
}
