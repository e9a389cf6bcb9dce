/*
 * Wraps a parent ConfigurableResolver and overrides only the values set on this object. Each
 * getter returns its own field when it is non-null and otherwise asks the parent, so unset values
 * fall through a chain of parents. Only callback and session have setters, and getConfig always
 * delegates. clone makes a shallow copy that shares the parent and the field references, so the
 * setters can adjust a copy without changing the original.
 */
package app.resolve;

import com.bumptech.glide.load.model.ModelLoader;
import app.transcode.ResourceTranscoder;
import image.ResourceDecoder;
import image.ResourceEncoder;

public class FallbackResolver implements ConfigurableResolver, Cloneable {
    private final ConfigurableResolver parent;

    /**
     * Every getter whose field is null calls parent, so a null parent makes those getters throw
     * NullPointerException.
     */
    public FallbackResolver(ConfigurableResolver parent) {
        this.parent = parent;
    }

    @Override
    public ResourceEncoder getSession() {
        return session != null ? session : parent.getSession();
    }

    @Override
    public ResourceTranscoder getSettings() {
        return settings != null ? settings : parent.getSettings();
    }

    @Override
    public ResourceEncoder getNotifier() {
        return notifier != null ? notifier : parent.getNotifier();
    }

    @Override
    public ResourceDecoder getCallback() {
        return callback != null ? callback : parent.getCallback();
    }

    @Override
    public ResourceDecoder getListener() {
        return listener != null ? listener : parent.getListener();
    }

    @Override
    public ModelLoader getConfig() {
        return parent.getConfig();
    }

    @Override
    public FallbackResolver clone() {
        try {
            // Object.clone copies the fields one by one. It cannot throw here because the class
            // implements Cloneable.
            return (FallbackResolver) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }

    public void setCallback(ResourceDecoder callback) {
        this.callback = callback;
    }

    public void setSession(ResourceEncoder session) {
        this.session = session;
    }

    private ResourceEncoder session;
    private ResourceTranscoder settings;
    private ResourceEncoder notifier;
    private ResourceDecoder callback;
    private ResourceDecoder listener;
}
