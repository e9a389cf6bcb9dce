package rx;

/**
 * An RxJava 2 Observer whose completion callers may leave out.
 */
public interface RequestObserver<T> extends io.reactivex.Observer<T> {
    @Override
    default void onComplete() {
    }
}
