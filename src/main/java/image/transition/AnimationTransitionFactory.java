/*
 * Hands out an animation transition only for the first resource of a load that did not come from
 * the memory cache; all other cases get no transition.
 */
package image.transition;

import image.transition.AnimationTransition.AnimationBuilder;

public class AnimationTransitionFactory implements TransitionFactory {
    private final AnimationBuilder builder;

    private ViewTransition transition;

    AnimationTransitionFactory(AnimationBuilder builder) {
        this.builder = builder;
    }

    @Override
    public ViewTransition getTransition(boolean isFromMemoryCache, boolean isFirstResource) {
        if (isFromMemoryCache || !isFirstResource) {
            return NoTransition.getNoTransition();
        }

        // Created lazily once and then reused, so every qualifying load shares one
        // AnimationTransition and therefore one builder.
        if (transition == null) {
            transition = new AnimationTransition(builder);
        }

        return transition;
    }
}
