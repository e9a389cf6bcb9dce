/*
 * A GridView that, when clickType is 1 or 2, takes every touch event away from its child views so
 * that the grid handles them itself; any other value keeps the normal interception.
 */
package com.norbetec.capi.ui.questionary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class TimeUseGridView extends GridView {


    private int clickType; // 为1或2时拦截子项的触摸事件

    public TimeUseGridView(Context context) {
        super(context);
    }

    public TimeUseGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeUseGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (clickType == 1 || clickType == 2) {
            return true;
        } else {
            return super.onInterceptTouchEvent(ev);
        }

    }

    /**
     * The field starts at 0, so children get touches normally until a 1 or 2 is set here.
     */
    public void setClickType(int clickType) {
        this.clickType = clickType;
    }
}
