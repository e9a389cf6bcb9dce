/*
 * Question group whose copy makes a new Panel. It fills in the children and all Question data
 * through copyChildrenTo, then rebuilds the children list again from this panel's children, each
 * of which must be a Panel.
 */
package com.gardedex.service;

import java.util.ArrayList;

public class Panel extends QuestionGroup {

    public Question copy(){
        Panel r = new Panel();
        super.copyChildrenTo(r);
        if(getChildren()!=null){
            ArrayList tmp2 = new ArrayList();
            for (java.util.Iterator it = this.getChildren().iterator();it.hasNext();) {
                Panel child = (Panel) it.next();
                tmp2.add((Panel)child.copy());
            }
            r.setChildren(tmp2);
        }else{
            r.setChildren(null);
        }
        return r;
    }
}
