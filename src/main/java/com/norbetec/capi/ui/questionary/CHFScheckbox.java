/*
 * Builds a compound checkbox row by inflating view_othercheckbox into this LinearLayout and
 * exposing its inner CheckBox, an optional sort-number label and two child containers. Each
 * constructor sets showSortNum before calling initView, so the label's visibility is decided
 * during inflation. Nested CHFScheckbox instances added through the one-argument addView are also
 * recorded in childrenBox, which gives callers a tree of boxes to walk. The stored context is used
 * later by setchkText when it passes the label text to CommonUtils.setToolTipText.
 */
package com.norbetec.capi.ui.questionary;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norbetec.capi.R;

import app.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class CHFScheckbox extends LinearLayout {
    private CheckBox checkBox;
    //当前CHFScheckbox是否显示顺序号
    private boolean showSortNum;
    //显示当前CHFScheckbox的顺序号
    private TextView sortNumView;
    private Context context;
    //子节点容器
    private LinearLayout linChildren;
    //扩展子节点容器
    public LinearLayout linChildEx;
    //子节点数组
    private List<CHFScheckbox> childrenBox;



    /**
     * The father argument is not used, so this behaves the same as the single-argument
     * constructor.
     */
    public CHFScheckbox(Context context, LinearLayout father) {
        super(context);
        showSortNum=false;
        initView(context);
        this.context=context;
    }

    public CHFScheckbox(Context context, LinearLayout father,boolean sortNum) {
        super(context);
        showSortNum=sortNum;
        initView(context);
        this.context=context;
    }

    public CHFScheckbox(Context context) {
        super(context);
        showSortNum=false;
        initView(context);
        this.context=context;
    }


    private void initView(Context context) {
        View view = View.inflate(context, R.layout.view_othercheckbox, this);
        linChildren = view.findViewById(R.id.lin_children);
        linChildEx = view.findViewById(R.id.lin_childEx);
        childrenBox = new ArrayList<>();
        sortNumView = view.findViewById(R.id.sortNum);
        // This only ever makes the label visible; when showSortNum is false, the visibility
        // declared in the layout is kept.
        if (showSortNum)
            sortNumView.setVisibility(VISIBLE);
        checkBox = view.findViewById(R.id.othercheckbox_box);
    }

    /**
     * Only the one-argument overload is overridden, so children added through other addView
     * overloads are not recorded in childrenBox. The child is placed in this layout itself, not in
     * linChildren.
     */
    @Override
    public void addView(View child) {
        super.addView(child);
        if (child instanceof CHFScheckbox)
            childrenBox.add((CHFScheckbox) child);
    }

    public CheckBox getCheckBox() {
        return checkBox;
    }

    public int getCheckId(){
        return checkBox.getId();
    }

    public List<CHFScheckbox> getChildrenBox() {
        return childrenBox;
    }

    public LinearLayout getLinChildren() {
        return linChildren;
    }

    /**
     * Returns null only when the inflated layout has no sortNum view.
     */
    public String getSortText() {
        if (sortNumView != null)
            return sortNumView.getText().toString();
        else
            return null;
    }

    public void setCheckId(int chkid){
       checkBox.setId(chkid);
    }

    public void setChecked(boolean checked) {
        this.checkBox.setChecked(checked);
    }

    /**
     * Replaces the tracked list, and later addView calls append to the list passed here.
     */
    public void setChildrenBox(List<CHFScheckbox> childrenBox) {
        this.childrenBox = childrenBox;
    }

    public void setSortText(String text) {
        if (sortNumView != null)
            sortNumView.setText(text);
    }

    public void setchkText(String text){
       CommonUtils.setToolTipText(text,context,this.checkBox);
    }


}
