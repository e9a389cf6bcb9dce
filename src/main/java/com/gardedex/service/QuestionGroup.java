/*
 * Abstract question that holds a list of child questions. copyChildrenTo gives the target a new
 * children list of copied Panels, then copies all Question fields through copyTo.
 */
package com.gardedex.service;

import java.util.ArrayList;
import java.util.List;

abstract public class QuestionGroup extends Question{

    public void copyChildrenTo(QuestionGroup q){
        if(this.getChildren()!=null){
            ArrayList tmp = new ArrayList();
            // Each child is cast to Panel, so only Panel children can be copied here.
            for(java.util.Iterator it = this.Children.iterator();it.hasNext();){
                Panel child = (Panel)it.next();
                tmp.add((Panel)child.copy());
            }
            q.setChildren(tmp);
        }else{
            // A null children list stays null in the copy instead of becoming empty.
            q.setChildren(null);
        }
        super.copyTo(q);
    }

    private List Children = new ArrayList();
    public List getChildren()
    {
        return Children;
    }
    public void setChildren(List value)
    {
        this.Children = value;
    }
}
