/*
 * Gives an image view the same instant press feedback: setPressed scales it to pressedScale while
 * pressed and back to full size when released.
 */
package com.norbetec.capi.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

public class PressedImageView extends AppCompatImageView {

    public PressedImageView(Context context) {
        super(context);
    }

    public PressedImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    private float pressedScale = 0.97f;

    public PressedImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        // Reads the state back with isPressed after the super call rather than using the argument,
        // so the scale follows whatever state the view ended up in.
        if (isPressed()) {
            setScaleX(pressedScale);
            setScaleY(pressedScale);
        } else {
            setScaleX(1f);
            setScaleY(1f);
        }

    }

    /**
     * Takes effect on the next press; a view already pressed keeps its current scale until
     * setPressed runs again.
     */
    public void setScaleSize(float size) {
        this.pressedScale = size;
    }
}
