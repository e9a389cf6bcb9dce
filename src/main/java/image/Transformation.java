/*
 * Contract for producing a Resource at a target size, with an id string.
 */
package image;

import com.bumptech.glide.load.engine.Resource;

public interface Transformation {
    Resource transform(Resource resource, int outWidth, int outHeight);
    String getId();
}
