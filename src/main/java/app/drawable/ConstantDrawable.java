/*
 * A Glide Resource that wraps a required non-null Drawable; its get builds a fresh Drawable from
 * the wrapped drawable's constant state each time, so callers don't share one instance.
 */
package app.drawable;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.engine.Resource;

public abstract class ConstantDrawable implements Resource {

    protected final Drawable drawable;

    public ConstantDrawable(Drawable drawable) {
        if (drawable == null) {
            throw new NullPointerException("Drawable must not be null!");
        }
        this.drawable = drawable;
    }

    @Override
    public final Drawable get() {
        // 每次返回一个新的 Drawable 实例
        return drawable.getConstantState().newDrawable();
    }

}
