package app.device;

/**
 * A one-argument function; ListUtils maps, filters and tests collections with it.
 */
public interface Mapper<A, B> {
    B apply(A a);
}
