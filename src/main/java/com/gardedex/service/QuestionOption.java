/*
 * Serializable choice option with a name, text and description expressions, ordering values, a
 * related name, a use-text flag and nested child options. DeepClone deep-copies the two
 * expressions and copies the scalars. It then clones the child options recursively, so a whole
 * option tree is duplicated. The static RandomSortNum belongs to the class and is not part of any
 * copy.
 */
package com.gardedex.service;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class QuestionOption implements Serializable {

    private String Name;

    public Expression Desc;

    /**
     * Starts at Integer.MIN_VALUE, not 0, and DeepClone carries whatever value is held.
     */
    private int Order = Integer.MIN_VALUE;

    public int OrderSort;

    /**
     * Pos is not copied by DeepClone, so a clone always has a null Pos.
     */
    public AbstractBase Pos;

    private boolean IsUseText;

    private Expression Text;

    private String RelName;

    /**
     * Static, so every option shares this one counter; it starts at 0.
     */
    public static int RandomSortNum = 0;

    /**
     * Starts empty; DeepClone walks this list without a null check, so it must be non-null
     * whenever an option is cloned.
     */
    private List<QuestionOption>ChildOptions = new ArrayList<QuestionOption>();

    public QuestionOption DeepClone(){
        QuestionOption col = new QuestionOption();
        if(getText() != null)
        {
            col.setText(getText().DeepClone());
        }
        else{
            col.setText(null);
        }
        if (this.Desc != null)
        {
            col.Desc = this.Desc.DeepClone();
        }
        else
        {
            col.Desc = null;
        }
        col.setName(getName());
        col.setOrder(getOrder());
        col.setOrderSort(getOrderSort());
        col.setRelName(getRelName());
        col.setUseText(isUseText());
        // Each child is cloned through DeepClone, so a tree of depth N makes N levels of recursive
        // calls.
        ArrayList tmp = new ArrayList();
        for (QuestionOption item : getChildOptions()) {
            QuestionOption instance = item.DeepClone();
            tmp.add(instance);
        }
        col.setChildOptions(tmp);
        return col;
    }

    public List<QuestionOption> getChildOptions() {
        return ChildOptions;
    }

    public void setChildOptions(List<QuestionOption> childOptions) {
        ChildOptions = childOptions;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public int getOrder() {
        return Order;
    }

    public void setOrder(int order) {
        Order = order;
    }

    public int getOrderSort() {
        return OrderSort;
    }

    public void setOrderSort(int orderSort) {
        OrderSort = orderSort;
    }

    public boolean isUseText() {
        return IsUseText;
    }

    public void setUseText(boolean useText) {
        IsUseText = useText;
    }

    public Expression getText() {
        return Text;
    }

    public void setText(Expression text) {
        Text = text;
    }

    public String getRelName() {
        return RelName;
    }

    public void setRelName(String relName) {
        RelName = relName;
    }
}
