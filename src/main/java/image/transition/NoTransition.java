/*
 * Shared do-nothing transition, with a factory that returns that same instance for every request.
 */
package image.transition;

public class NoTransition implements ViewTransition {
    private static final NoTransition NO_TRANSITION = new NoTransition();

    private static final TransitionFactory factory = new NoTransitionFactory();

    public static ViewTransition getNoTransition() {
        return NO_TRANSITION;
    }

    public static TransitionFactory getFactory() {
        return factory;
    }

    @Override
    public boolean load(Object data, TransitionTarget target) {
        return false;
    }

    /**
     * Ignores both flags; every call returns the single shared NO_TRANSITION.
     */
    public static class NoTransitionFactory implements TransitionFactory {
        @Override
        public ViewTransition getTransition(boolean isFromMemoryCache, boolean isFirstResource) {
            return NO_TRANSITION;
        }
    }
}
