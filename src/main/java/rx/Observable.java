package rx;

/**
 * The app's name for RxJava 2's Observable: its factories (just, fromArray, interval, create, ...)
 * are RxJava's own, reached through this name.
 */
public abstract class Observable<T> extends io.reactivex.Observable<T> {
}
