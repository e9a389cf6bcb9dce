/*
 * Chooses a fade for each load from where the resource came from. Memory-cache hits get no
 * transition. Other loads get one of two lazily created cross-fades sharing durationMillis. They
 * differ only in their fallback for targets with nothing shown yet: the first resource of a load
 * falls back to a fresh 0-to-1 alpha animation, while later resources fall back to no transition.
 * The fallbacks come from an AnimationTransitionFactory wrapping AlphaAnimationBuilder.
 */
package image.transition;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import image.transition.AnimationTransition.AnimationBuilder;

public class FadeTransitionFactory implements TransitionFactory {
    private final AnimationTransitionFactory animationFactory;
    private final int durationMillis;

    private CrossFadeTransition memoryCrossFade;
    private CrossFadeTransition diskCrossFade;

    public FadeTransitionFactory() {
        // Defaults to a 300 ms fade for both the cross-fade and the alpha animation.
        this(300);
    }

    public FadeTransitionFactory(int durationMillis) {
        this(new AnimationTransitionFactory(new AlphaAnimationBuilder(durationMillis)), durationMillis);
    }

    FadeTransitionFactory(
            AnimationTransitionFactory animationFactory,
            int durationMillis) {
        this.animationFactory = animationFactory;
        this.durationMillis = durationMillis;
    }

    private ViewTransition getMemoryCrossFade() {
        if (memoryCrossFade == null) {
            // With isFirstResource true the animation factory returns its AnimationTransition, so
            // this cross-fade falls back to the alpha fade-in when the target shows nothing yet.
            ViewTransition animation = animationFactory.getTransition(/*isFromMemoryCache=*/false, /*isFirstResource=*/true);
            memoryCrossFade = new CrossFadeTransition(animation, durationMillis);
        }

        return memoryCrossFade;
    }

    private ViewTransition getDiskCrossFade() {
        if (diskCrossFade == null) {
            // With isFirstResource false the animation factory returns NoTransition, so this
            // cross-fade simply does nothing when the target shows nothing yet.
            ViewTransition animation = animationFactory.getTransition(/*isFromMemoryCache=*/false, /*isFirstResource=*/false);
            diskCrossFade = new CrossFadeTransition(animation, durationMillis);
        }

        return diskCrossFade;
    }

    @Override
    public ViewTransition getTransition(boolean isFromMemoryCache, boolean isFirstResource) {
        // Memory-cache hits are checked first, so they get no transition even when they are the
        // first resource.
        if (isFromMemoryCache) {
            return NoTransition.getNoTransition();
        } else if (isFirstResource) {
            return getMemoryCrossFade();
        } else {
            return getDiskCrossFade();
        }
    }

    private static class AlphaAnimationBuilder implements AnimationBuilder {
        private final int duration;

        AlphaAnimationBuilder(int duration) {
            this.duration = duration;
        }

        @Override
        public Animation build() {
            Animation animation = new AlphaAnimation(0f, 1f);
            animation.setDuration(duration);
            return animation;
        }
    }
}
