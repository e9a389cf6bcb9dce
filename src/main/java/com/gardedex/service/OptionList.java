/*
 * Holds a list of OptionSet groups and can produce a deep copy of it.
 */
package com.gardedex.service;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** 
 阐述了选项列表的结构和内容。
*/

public class OptionList implements Serializable
{

    /**
     * Builds a new list in which each OptionSet is replaced by its own DeepClone, so edits to the
     * copy's sets don't reach the original. A null list stays null in the copy rather than
     * becoming empty.
     */
    public OptionList DeepClone()
    {
        OptionList optionlist = new OptionList();
        if(getOptionsItem() != null)
        {
            List<OptionSet> arraylist = new ArrayList<OptionSet>();
            // The clone-and-add step sits in the loop's update clause, so each element is cloned
            // right after hasNext confirms that it exists.
            for(Iterator<OptionSet> iterator = getOptionsItem().iterator(); iterator.hasNext(); arraylist.add(iterator.next().DeepClone()));
            optionlist.setOptionsItem(arraylist);
        } else
        {
            optionlist.setOptionsItem(null);
        }
        return optionlist;
    }

    public List<OptionSet> getOptionsItem()
    {
        return OptionsItem;
    }

    public void setOptionsItem(List<OptionSet> OptionsItem)
    {
        this.OptionsItem = OptionsItem;
    }

    private List<OptionSet> OptionsItem;

}
