/*
 * Question group that also holds two lists and two string-keyed maps: NamedItem entries,
 * VariableDefinition sub-entries, a Question2 item map and an OptionSet sub-item map. copy builds
 * a new SectionContent and lets the base class copy its children. It then deep-clones each list
 * element and each map value into fresh containers. The containers use raw types, so their element
 * types are enforced only by the casts inside copy.
 */
package com.gardedex.service;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SectionContent extends QuestionGroup
{
	private List entries = new ArrayList();
	private List subEntries = new ArrayList();

    /**
     * This map is public, so callers can replace it directly as well as through setItemMap.
     */
    public HashMap itemMap = new HashMap();
    private HashMap subItemMap = new HashMap();

	/**
     * @return the subItemMap
     */
    public HashMap getSubItemMap() {
        return subItemMap;
    }

    /**
     * @return the itemMap
     */
    public HashMap getItemMap() {
        return itemMap;
    }

    /**
     * @return the subEntries
     */
    public List getSubEntries() {
        return subEntries;
    }

    /**
     * @return the entries
     */
    public List getEntries() {
        return entries;
    }

    /**
     * @param subItemMap the subItemMap to set
     */
    public void setSubItemMap(HashMap subItemMap) {
        this.subItemMap = subItemMap;
    }

    /**
     * @param itemMap the itemMap to set
     */
    public void setItemMap(HashMap itemMap) {
        this.itemMap = itemMap;
    }

    /**
     * @param subEntries the subEntries to set
     */
    public void setSubEntries(List subEntries) {
        this.subEntries = subEntries;
    }

    /**
     * @param entries the entries to set
     */
    public void setEntries(List entries) {
        this.entries = entries;
    }
	
	@Override
	public Question copy()  
	{
		SectionContent result = new SectionContent();
		// Base-class state is copied first; the four containers below are then set on the result.
		super.copyChildrenTo(result);

		// A null list yields null in the copy rather than an empty list.
		if(this.getEntries()!=null)
		{
			List list = new ArrayList();
			for (Object object : this.getEntries()){
				list.add(((NamedItem)object).DeepClone());
			}
			result.setEntries(list);
		}
		
		else
		{
			result.setEntries(null); 
		}

		if(this.getSubEntries()!=null)
		{
			List list = new ArrayList();
			for (Object object : this.getSubEntries()){
				list.add(((VariableDefinition)object).DeepClone());
			}
			result.setSubEntries(list);
		}
		else
		{
			result.setSubEntries(null);
		}
     

		// Unlike the lists, both maps are read without a null check, so copy needs them to be
		// non-null. Each key must be a String and each value a Question2, or the casts throw.
		HashMap tmpItemMap = new HashMap();
		Set set = this.getItemMap().entrySet();
		Iterator i = set.iterator();
		Map.Entry me;
		while (i.hasNext()) {
			me = (Map.Entry) i.next();
			tmpItemMap.put((String) me.getKey(), ((Question2) me.getValue()).DeepClone2());
		}
		result.setItemMap(tmpItemMap);

		// Each sub-item value is cloned with OptionSet.DeepClone and stored under its original
		// key.
		HashMap tmpSubItemMap = new HashMap();
		Set set2 = this.getSubItemMap().entrySet();
		Iterator i2 = set2.iterator();
		Map.Entry me2;
		while (i2.hasNext()) {
			me2 = (Map.Entry) i2.next();
			tmpSubItemMap.put((String) me2.getKey(), ((OptionSet) me2.getValue()).DeepClone());
		} 
		result.setSubItemMap(tmpSubItemMap);

		return result;
	}
}
