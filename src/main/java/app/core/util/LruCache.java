package app.core.util;

import java.util.LinkedHashMap;
import java.util.Map;

public class LruCache {
    /**
     * Access order (third argument true) makes get() move an entry to the end, so iteration starts
     * at the least recently used entry.
     */
    private final LinkedHashMap<Object, Object> cache = new LinkedHashMap<>(100, 0.75f, true);
    private final int initialMaxSize;
    private int maxSize;
    private int currentSize = 0;

    /**
     * @param size The maximum sum of the sizes of the items in the cache.
     */
    public LruCache(int size) {
        this.initialMaxSize = size;
        this.maxSize = size;
    }

    private void trimToMaxSize() {
        trimToSize(maxSize);
    }

    public void evictAll() {
        trimToSize(0);
    }

    /**
     * Returns the item in the cache for the given key or null if no such item exists.
     */
    public Object get(Object key) {
        return cache.get(key);
    }

    /**
     * Returns the sum of the sizes of all items in the cache.
     */
    public int size() {
        return currentSize;
    }

    /**
     * The default size of 1 makes maxSize an entry count. Overrides must return the same size for
     * a value every time, or currentSize drifts.
     */
    protected int safeSizeOf(Object value) {
        return 1;
    }

    protected void onItemEvicted(Object key, Object value) {
        // optional override
    }

    /**
     * Puts the item in the cache if its size is less than the maximum size.
     *
     * <p>Otherwise the item is passed to {@link #onItemEvicted} and null is returned.
     */
    public Object put(Object key, Object value) {
        int itemSize = safeSizeOf(value);

        // An item as large as the whole budget is not stored. With maxSize 10, an item of size 10
        // goes straight to onItemEvicted.
        if (itemSize >= maxSize) {
            onItemEvicted(key, value);
            return null;
        }

        // Adds the new value's size, then subtracts the replaced value's size. Null values are
        // stored but never counted.
        Object result = cache.put(key, value);
        if (value != null) {
            currentSize += safeSizeOf(value);
        }
        if (result != null) {
            currentSize -= safeSizeOf(result);
        }
        trimToMaxSize();
        return result;
    }

    /** Removes the item at key and returns its value or null if no such item exists. */
    public Object remove(Object key) {
        Object value = cache.remove(key);
        if (value != null) {
            currentSize -= safeSizeOf(value);
        }
        return value;
    }

    protected void trimToSize(int size) {
        while (currentSize > size) {
            // The first entry in access order is the eldest. Eviction repeats until the total
            // fits.
            Map.Entry<Object, Object> last = cache.entrySet().iterator().next();
            Object toRemove = last.getValue();
            currentSize -= safeSizeOf(toRemove);
            Object key = last.getKey();
            cache.remove(key);
            onItemEvicted(key, toRemove);
        }
    }
}
