/*
 * Renders one expandable node of a tree: a clickable title row with an icon and a count, above a
 * collapsible container that holds nested ChildView nodes and rows of text items. Clicking the
 * title flips expanded through ToggleClickListener, which calls setIsExpand to swap the icon and
 * show or hide the container. addItem lays items out in a three-column grid inside RelativeLayout
 * rows using absolute margins. It starts a new grid whenever the container's last child is not a
 * RelativeLayout, so adding a child node between items begins a fresh grid.
 */
package com.norbetec.capi.ui.questionary;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norbetec.capi.R;

import app.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class ChildView extends LinearLayout {
    private Context context;
    private ImageView icon;
    private TextView titleView;
    private TextView countView;
    private LinearLayout childView;
    private List<ChildView> childViews;
    private int itemWidth;
    private List<TextView> itemViews;
    /**
     * This is still false when initView runs, so the container always starts hidden and the icon
     * keeps its layout default until setIsExpand or a title click.
     */
    private boolean expanded = false;
    private RelativeLayout currentGridLayout;
    public interface ItemClickListener {
        void onItemClick(View childView, String item);
    }

    public void addView(View child) {
        super.addView(child);
    }

    public ChildView(Context context) {
        super(context);
        initView(context);
    }
    /**
     * The click lambda passes the item text and the clicked view through here; a null listener
     * would throw only when an enabled item is clicked.
     */
    private static void dispatchItemClick(ItemClickListener listener, String item, View childView) {
        listener.onItemClick(childView, item);
    }

    private final int columnCount = 3;
    private final int gapSize = 5;

    private void initView(Context context) {
        this.context=context;
        View view = inflate(context, R.layout.view_item_treeview, this);
        icon = view.findViewById(R.id.child_view_icon);
        titleView = view.findViewById(R.id.child_view_title_tv);
        countView = view.findViewById(R.id.child_view_count_tv);
        childView = view.findViewById(R.id.childView);
        if (!expanded)
            childView.setVisibility(GONE);
        else
            childView.setVisibility(VISIBLE);
        // Each grid cell is a third of the screen width minus 50; for example, a screen width of
        // 1080 gives 360 - 50 = 310.
        itemWidth=ScreenUtils.screenWidth() / columnCount - 50;
        ToggleClickListener toggleClickListener = new ToggleClickListener();
        View titleLayout = view.findViewById(R.id.child_view_title_rl);
        titleLayout.setOnClickListener(toggleClickListener);
    }


    /**
     * Nested nodes take the full container width and are recorded in childViews, which is created
     * on first use. Because a ChildView is not a RelativeLayout, the next addItem call starts a
     * new grid.
     */
    public void addChild(ChildView child) {
        if (childViews == null) {
            childViews = new ArrayList<>();
        }
        childView.addView(child, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        childViews.add(child);
    }


    public void addItem(String item, ItemClickListener listener, boolean isEnable) {
        // 最后一个子视图不是网格行时，新建一个网格容器
        if (childView.getChildCount()==0||!(childView.getChildAt(childView.getChildCount()-1) instanceof RelativeLayout)) {

                currentGridLayout = new RelativeLayout(context);

            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            currentGridLayout.setLayoutParams(layoutParams);
            childView.addView(currentGridLayout);
            itemViews = new ArrayList<>();
        }
            if (itemViews == null) {
                itemViews = new ArrayList<>();
            }
            // The position counts items in the current grid only; with three columns, the fifth
            // item (position 4) lands in row 1, column 1.
            int position = itemViews.size();
            int row = position / columnCount;
        int column = position % columnCount;

        TextView itemView = new TextView(context);
        itemView.setText(item);
        itemView.setBackgroundResource(R.drawable.button_bg);
        itemView.setGravity(Gravity.CENTER);
        itemView.setTextColor(Color.parseColor("#FF565655"));
        itemView.setMaxLines(1);
        itemView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        RelativeLayout.LayoutParams itemLayoutParams = new RelativeLayout.LayoutParams(itemWidth, (int) ScreenUtils.dpToPxSystem(30));
        // The margins place each cell absolutely: left = column*(itemWidth+5)+5 and top =
        // row*(30dp in px+5)+5. With itemWidth 310 and 30dp = 90px, position 4 gets left 320 and
        // top 100.
        itemLayoutParams.setMargins(column*(itemWidth+gapSize)+gapSize,row*((int)ScreenUtils.dpToPxSystem(30)+gapSize)+gapSize,0,0);
        itemView.setLayoutParams(itemLayoutParams);
        currentGridLayout.addView(itemView);

            itemViews.add(itemView);
            // Enabled items switch to white text and dispatch clicks. Disabled items keep the grey
            // text, lose the button background and are not clickable, so the listener is never
            // attached.
            if (isEnable){
                itemView.setTextColor(Color.WHITE);
                itemView.setOnClickListener(view -> dispatchItemClick(listener, item, view));
            }else{
                itemView.setClickable(false);
                itemView.setBackground(null);
            }
        }



    public void setCount(String count) {
        countView.setText(count);
    }

    /**
     * Keeping expanded in sync here makes the next title click toggle from the state set by this
     * call.
     */
    public void setIsExpand(boolean isExpand) {
        expanded=isExpand;
        if (isExpand){
            icon.setImageResource(R.drawable.expand);
            childView.setVisibility(VISIBLE);
        }else {
            icon.setImageResource(R.drawable.unexpand);
            childView.setVisibility(GONE);

        }
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    private class ToggleClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            expanded = !expanded;
            setIsExpand(expanded);
        }
    }
}
