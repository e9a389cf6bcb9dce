package app.resource;

import image.ResourceEncoder;

import java.io.OutputStream;

import com.bumptech.glide.load.engine.Resource;

public class ResourceWriter implements ResourceEncoder {

    private final static ResourceWriter INSTANCE = new ResourceWriter();

    public static ResourceWriter getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean encode(Object data, OutputStream os) {
        // The cast throws ClassCastException when data is not a Resource; a null data passes
        // through the cast unchanged.
        return encodeResource((Resource) data, os);
    }

    public boolean encodeResource(Resource data, OutputStream os) {
        return false;
    }

    @Override
    public String getId() {
        return "";
    }
}
