/*
 * Plays a freshly built view animation on the target's view each time it loads, without changing
 * the target's drawable.
 */
package image.transition;

import android.view.View;
import android.view.animation.Animation;

import image.transition.ViewTransition.TransitionTarget;

public class AnimationTransition implements ViewTransition {
    private final AnimationBuilder builder;

    AnimationTransition(AnimationBuilder builder) {
        this.builder = builder;
    }

    @Override
    public boolean load(Object data, TransitionTarget target) {
        View view = target.getView();
        if (view != null) {
            view.clearAnimation();
            view.startAnimation(builder.build());
        }

        return false;
    }

    interface AnimationBuilder {
        Animation build();
    }
}
