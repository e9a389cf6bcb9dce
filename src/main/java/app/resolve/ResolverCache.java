package app.resolve;

import app.core.util.ClassPair;

import java.util.HashMap;
import java.util.Map;

public class ResolverCache {
    public Resolver find(Class<?> resourceClass, Class<?> datumClass) {
        Resolver resolver;
        synchronized (pairKey) {
            pairKey.set(resourceClass, datumClass);
            resolver = entries.get(pairKey);
        }
        return resolver == null ? DefaultResolver.getInstance() : resolver;
    }

    public void put(Class<?> resourceClass, Class<?> dataClass, Resolver resolver) {
        entries.put(new ClassPair(resourceClass, dataClass), resolver);
    }

    private final static ClassPair pairKey = new ClassPair();

    private final Map<ClassPair, Resolver> entries = new HashMap<>();
}
