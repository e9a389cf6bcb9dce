/*
 * A shared Resolver whose four getters always return null. ResolverCache hands it out when no
 * resolver is registered for a class pair.
 */
package app.resolve;

import image.ResourceDecoder;
import image.ResourceEncoder;

public class DefaultResolver implements Resolver {
    public static Resolver getInstance() {
        return instance;
    }

    @Override
    public ResourceEncoder getSession() {
        return null;
    }

    @Override
    public ResourceEncoder getNotifier() {
        return null;
    }

    @Override
    public ResourceDecoder getCallback() {
        return null;
    }

    @Override
    public ResourceDecoder getListener() {
        return null;
    }

    /**
     * Created eagerly when the class loads, so getInstance never returns null and every caller
     * gets this same object.
     */
    private static final Resolver instance = new DefaultResolver();
}
