/*
 * Serializable list of local variables. DeepClone builds a new scope whose list holds a DeepClone
 * of each variable in the same order, or null when the source list is null.
 */
package com.gardedex.service;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LocalScope implements Serializable {

    /**
     * Starts as an empty list, so a freshly built scope clones to another empty scope.
     */
    private List<LocalVariable> LocalsItem = new ArrayList<LocalVariable>();
    public List<LocalVariable> getLocalsItem()
    {
        return LocalsItem;
    }

    public void setLocalsItem(List<LocalVariable> list)
    {
        this.LocalsItem = list;
    }

    public LocalScope DeepClone(){
        LocalScope col = new LocalScope();
        if(getLocalsItem() != null)
        {
            ArrayList tmp2 = new ArrayList();
            for(LocalVariable item: getLocalsItem())
            {
                LocalVariable instance = item.DeepClone();
                tmp2.add(instance);
            }
            col.setLocalsItem(tmp2);
        }
        else
        {
            col.setLocalsItem(null);
        }
        return col;
    }
}
