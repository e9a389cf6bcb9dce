/*
 * Maps pairs of decoded and target classes to transcoders. register stores an entry and get looks
 * one up, returning the passthrough transcoder when both classes are equal and throwing
 * IllegalArgumentException when no pair matches.
 */
package app.transcode;

import com.bumptech.glide.util.MultiClassKey;

import java.util.HashMap;
import java.util.Map;

public class TranscoderRegistry {
    // Shared key reused for lookups; guarded by its own lock.
    private static final MultiClassKey lookupKey = new MultiClassKey();
    private final Map transcoders = new HashMap();

    public ResourceTranscoder get(Class resourceClass, Class transcodeClass) {
        if (resourceClass.equals(transcodeClass)) {
            return PassthroughTranscoder.instance();
        } else {
            ResourceTranscoder result;
            MultiClassKey key = lookupKey;
            // The key is set and read inside one synchronized block so another thread can't change
            // the shared key between the two steps.
            synchronized (key) {
                key.set(resourceClass, transcodeClass);
                result = (ResourceTranscoder) this.transcoders.get(key);
            }

            if (result == null) {
                throw new IllegalArgumentException("No transcoder registered for " + resourceClass + " and "
                        + transcodeClass);
            } else {
                return result;
            }
        }
    }

    public void register(Class decodedClass, Class transcodedClass, ResourceTranscoder transcoder) {
        // Each entry gets its own key because the shared lookup key is changed on every get;
        // registering the same pair again replaces the earlier transcoder.
        this.transcoders.put(new MultiClassKey(decodedClass, transcodedClass), transcoder);
    }
}
