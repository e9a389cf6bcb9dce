package app.resource;

import com.bumptech.glide.load.engine.Resource;

public abstract class DataResource implements Resource {
    protected final Object data;

    /**
     * Rejecting null here means get() never returns null, and getSize() is always 1 whatever the
     * data holds.
     */
    public DataResource(Object data) {
        if (data == null)
            throw new NullPointerException("Data must not be null");
        this.data = data;
    }

    @Override
    public final Object get() {
        return data;
    }

    @Override
    public final int getSize() {
        return 1;
    }

    @Override
    public void recycle() {
        // Only the wrapped data is held, so recycling is a no-op.
    }
}
