package image;

import java.io.IOException;

import resource.DrawableSource;

public interface ResourceDecoder {
    /**
     * width and height are passed through with the source. A failed read surfaces as IOException.
     */
    DrawableSource decode(Object source, int width, int height) throws IOException;
    String getId();
}
