/*
 * Contract for turning a source object into a Glide Resource at a target size, with an id.
 */
package image;

import java.io.IOException;

import com.bumptech.glide.load.engine.Resource;

public interface ResourceDecoder {
    Resource decode(Object source, int width, int height) throws IOException;
    String getId();
}
