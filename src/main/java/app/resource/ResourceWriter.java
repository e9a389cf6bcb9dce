package app.resource;

import image.Notifier;

import java.io.OutputStream;

import engine.DrawableSource;

public class ResourceWriter implements Notifier {

    private final static ResourceWriter INSTANCE = new ResourceWriter();

    public static ResourceWriter getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean encode(Object data, OutputStream os) {
        // The cast throws ClassCastException when data is not a DrawableSource; a null data passes
        // through the cast unchanged.
        return encodeResource((DrawableSource) data, os);
    }

    public boolean encodeResource(DrawableSource data, OutputStream os) {
        return false;
    }

    @Override
    public String getId() {
        return "";
    }
}
