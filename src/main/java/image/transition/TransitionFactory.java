package image.transition;

/**
 * In every factory in this package, a memory-cache hit yields NoTransition.
 */
public interface TransitionFactory {
    /**
     * Generates an {@link ViewTransition} that can be used to load a resource into a view.
     *
     * @param isFromMemoryCache               True if the resource was retrieved from the memory cache.
     * @param isFirstResource                 True if this resource is the first resource for this load started.
     * @return The transition that should be used to load the resource.
     */
    ViewTransition getTransition(boolean isFromMemoryCache, boolean isFirstResource);

}
