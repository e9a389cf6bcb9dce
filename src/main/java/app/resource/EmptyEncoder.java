package app.resource;

import image.ResourceEncoder;

import java.io.OutputStream;

/**
 * Stateless, so one shared instance serves every caller; encode never writes to the stream and
 * always returns false.
 */
public class EmptyEncoder implements ResourceEncoder {
    private final static EmptyEncoder INSTANCE = new EmptyEncoder();

    /**
     * Returns the shared instance of this encoder, which never writes anything.
     */
    public static ResourceEncoder getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean encode(Object data, OutputStream os) {
        return false;
    }

    @Override
    public String getId() {
        return "";
    }
}
