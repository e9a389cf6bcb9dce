package image.transition;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * In this package true is returned only after setDrawable was called on the target. Animation-only
 * and no-op transitions return false.
 */
public interface ViewTransition {
    /**
     * An optionally animate the view appearing.
     *
     * @param target The target the new drawable should be added to.
     * @return True if data was swapped.
     */
    boolean load(Object data, TransitionTarget target);

    /**
     * getPlaceholder is read before setDrawable replaces it.
     */
    interface TransitionTarget {
        /**
         * Returns the drawable currently shown, or {@code null} if none.
         */
        Drawable getPlaceholder();

        /**
         * Returns the target view, or {@code null} if none.
         */
        View getView();

        /**
         * Replaces the drawable shown by the target.
         */
        void setDrawable(Drawable drawable);
    }
}
