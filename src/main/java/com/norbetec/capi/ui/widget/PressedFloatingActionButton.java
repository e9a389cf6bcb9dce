/*
 * Shrinks the floating action button while it is pressed and restores normal size on release, by
 * setting both scale axes directly in setPressed with no animation.
 */
package com.norbetec.capi.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class PressedFloatingActionButton extends FloatingActionButton {
    public PressedFloatingActionButton(Context context) {
        super(context);
    }

    public PressedFloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Scale applied to both axes while pressed; the default of 0.97 draws the button at 97% of its
     * size.
     */
    private float pressedScale = 0.97f;

    public PressedFloatingActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        if (pressed) {
            setScaleX(pressedScale);
            setScaleY(pressedScale);
        } else {
            setScaleX(1f);
            setScaleY(1f);
        }

    }

    /**
     * Changes only the pressed scale; the released scale stays fixed at 1, and a new value is
     * applied on the next setPressed call.
     */
    public void setScaleSize(float size) {
        this.pressedScale = size;
    }
}
