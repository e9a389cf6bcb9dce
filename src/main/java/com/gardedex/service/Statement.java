/*
 * Abstract serializable base for every statement node, holding a full name string and a list of
 * child statements. Each subclass's DeepClone creates its own instance and calls DeepClone(col) to
 * fill in these inherited parts. The subclass then copies its own fields. Because each child is
 * cloned through its own DeepClone, copying one statement copies the whole subtree below it.
 */
package com.gardedex.service;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

abstract public class Statement implements Serializable
{
    /**
     * Fills the given instance with this statement's full name and a recursively cloned child
     * list, for use by subclass DeepClone methods.
     */
    public void DeepClone(Statement col){

        col.setBaseFullName(getBaseFullName());
        if(this.getChildCodeBlock()!=null){
            ArrayList tmp = new ArrayList();
            for(Statement item:this.getChildCodeBlock()){
                // Dispatches to the child's own subclass DeepClone, which calls back into this
                // method for its children.
                Statement instance = item.DeepClone();
                tmp.add(instance);
            }
            col.setChildCodeBlock(tmp);
        }else{
            // A null child block stays null in the copy instead of becoming empty.
            col.setChildCodeBlock(null);
        }
    }

    private String BaseFullName;

    public String getBaseFullName()
    {
        return BaseFullName;
    }

    public void setBaseFullName(String baseFullName)
    {
        BaseFullName = baseFullName;
    }

    /**
     * Starts empty, so a new statement has a non-null but empty child block.
     */
    private List<Statement> ChildCodeBlock = new ArrayList<Statement>();
    public List<Statement> getChildCodeBlock()
    {
        return ChildCodeBlock;
    }
    public void setChildCodeBlock(List<Statement>list)
    {
        this.ChildCodeBlock = list;
    }

    //与其他对象有联系的对象都实现DeepClone方法
    public abstract Statement DeepClone();


    @Override
    public String toString() {
        return "Statement [ChildCodeBlock=" + ChildCodeBlock
                + ", BaseFullName=" + BaseFullName + "]";
    }

}
