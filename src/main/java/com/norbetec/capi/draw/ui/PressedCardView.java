/*
 * A CardView that shrinks slightly while pressed. Each press-state change scales both axes to
 * scaleSize when pressed (0.97 by default, i.e. 97% of full size) and back to 1.0 when released.
 */
package com.norbetec.capi.draw.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

public class PressedCardView extends CardView {
    public PressedCardView(Context context) {
        super(context);
    }

    public PressedCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PressedCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // 按压时的缩放大小
    private float scaleSize = 0.97f;

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        // The state is read back after super has stored it, so the scale follows the state the
        // view actually holds.
        if (isPressed()) {
            this.setScaleX(scaleSize);
            this.setScaleY(scaleSize);
        } else {
            this.setScaleX(1.0f);
            this.setScaleY(1.0f);
        }
    }

    /**
     * A new size only takes effect on the next press change; a card already pressed keeps its
     * current scale.
     */
    public void setScaleSize(float scaleSize) {
        this.scaleSize = scaleSize;
    }
}
