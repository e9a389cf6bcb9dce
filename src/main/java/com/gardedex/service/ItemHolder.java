/*
 * Wraps a raw list and copies it element by element with RouteTarget.copy. Every element must
 * therefore be a RouteTarget, or the cast throws ClassCastException.
 */
package com.gardedex.service;

import java.util.ArrayList;
import java.util.List;

public class ItemHolder {
    private List items = new ArrayList();
    
    public ItemHolder copy(){
        ItemHolder itemHolder = new ItemHolder();

        // A null list stays null in the copy rather than being replaced by an empty one.
        if(this.getItems() != null){
            List list = new ArrayList();
            for (Object object : this.getItems()){
                list.add(((RouteTarget)object).copy());
            }
            itemHolder.setItems(list);
        }else{
            itemHolder.setItems(null);
        }
        return itemHolder;
    }

    /**
     * @return the items
     */
    public List getItems() {
        return this.items;
    }

    /**
     * @param items the items to set
     */
    public void setItems(List items) {
        this.items = items;
    }
}
