/*
 * Maps a pair of classes to a Resolver and falls back to DefaultResolver's shared instance when no
 * resolver is registered for that pair.
 */
package app.resolve;

import com.bumptech.glide.util.MultiClassKey;

import java.util.HashMap;
import java.util.Map;

public class ResolverCache {
    public Resolver find(Class<?> resourceClass, Class<?> datumClass) {
        Resolver resolver;
        // pairKey is one static key reused by every lookup, so setting it and reading with it must
        // happen together under its lock. Reusing it avoids allocating a key for each find.
        synchronized (pairKey) {
            pairKey.set(resourceClass, datumClass);
            resolver = entries.get(pairKey);
        }
        return resolver == null ? DefaultResolver.getInstance() : resolver;
    }

    public void put(Class<?> resourceClass, Class<?> dataClass, Resolver resolver) {
        // Stores a fresh key, because find keeps changing pairKey.
        entries.put(new MultiClassKey(resourceClass, dataClass), resolver);
    }

    private final static MultiClassKey pairKey = new MultiClassKey();

    private final Map<MultiClassKey, Resolver> entries = new HashMap<>();
}
