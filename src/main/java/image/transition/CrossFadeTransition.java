/*
 * Cross-fades from the target's current drawable to the newly loaded one, and hands loads with
 * nothing shown yet to a fallback transition.
 */
package image.transition;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;

import image.transition.ViewTransition.TransitionTarget;

public class CrossFadeTransition implements ViewTransition {
    private final int duration;
    private final ViewTransition fallback;

    public CrossFadeTransition(ViewTransition fallback, int duration) {
        this.fallback = fallback;
        this.duration = duration;
    }

    @Override
    public boolean load(Object data, TransitionTarget target) {
        return crossFade((Drawable) data, target);
    }

    public boolean crossFade(Drawable data, TransitionTarget target) {

        Drawable current = target.getPlaceholder();
        // With a placeholder, a two-layer TransitionDrawable fades the old layer out while the new
        // one fades in over duration milliseconds, and the target shows it at once. Without one,
        // the fallback runs and false is returned whatever the fallback returns.
        if (current != null) {
            final TransitionDrawable transitionDrawable = new TransitionDrawable(new Drawable[] {current, data});
            transitionDrawable.setCrossFadeEnabled(true);
            transitionDrawable.startTransition(duration);
            target.setDrawable(transitionDrawable);
            return true;
        } else {
            fallback.load(data, target);
            return false;
        }
    }
}
