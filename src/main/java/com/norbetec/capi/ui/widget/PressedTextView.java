/*
 * Animates a text view's scale when it is pressed and released. Each press cancels any running
 * animation and starts a new 5 ms AnimatorSet that grows both axes from 1 to pressedScale. Each
 * release plays the reverse animation. The pressState flag lets only one release animation follow
 * each press.
 */
package com.norbetec.capi.ui.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public class PressedTextView extends AppCompatTextView {

    public PressedTextView(Context context) {
        super(context);
    }

    public PressedTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The default of 1.1 enlarges the text view by 10% while pressed, unlike the image widgets,
     * which shrink.
     */
    private float pressedScale = 1.1f;//自定义动画缩放的大小
    private AnimatorSet animatorSet;//属性集
    /**
     * Set to 1 on press and 2 after the release animation starts, so further setPressed(false)
     * calls return early; the initial value 1 lets the first release animate even without a prior
     * press.
     */
    private int pressState = 1;//定义变量 用于控制两个属性集之间的切换 避免启动多次

    public PressedTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        if (isPressed()) {
            pressState = 1;
            // Makes sure animatorSet is non-null before isRunning is called on it.
            if (animatorSet == null) {
                animatorSet = new AnimatorSet();
                animatorSet.setDuration(5);//设置执行时间
            }
            // Cancelling first stops an unfinished animation from writing scale values at the same
            // time as the new one.
            if (animatorSet.isRunning()) {
                animatorSet.cancel();
            }
            animatorSet = new AnimatorSet();
            animatorSet.setDuration(5);//设置执行时间
            //new 一个属性集，然后对其设置两个属性的过渡 再定义两个属性集的最终执行 再启动属性集
            ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(this, "scaleX", 1.0f, pressedScale);
            ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(this, "scaleY", 1.0f, pressedScale);

            animatorSet.play(objectAnimatorX).with(objectAnimatorY);

            animatorSet.start();
        } else {
            if (pressState != 1) {
                return;
            }
            pressState = 2;
            if (animatorSet == null) {
                animatorSet = new AnimatorSet();
                animatorSet.setDuration(5);//设置执行时间
            }
            if (animatorSet.isRunning()) {
                animatorSet.cancel();
            }
            animatorSet = new AnimatorSet();
            animatorSet.setDuration(5);//设置执行时间
            //new 一个属性集，然后对其设置两个属性的过渡 再定义两个属性集的最终执行 再启动属性集
            ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(this, "scaleX", pressedScale, 1f);
            ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(this, "scaleY", pressedScale, 1f);

            animatorSet.play(objectAnimatorX).with(objectAnimatorY);

            animatorSet.start();
        }
    }

    /**
     * Only animations started after this call use the new value.
     */
    public void setPressedScale(float pressedScale) {
        this.pressedScale = pressedScale;
    }
}
