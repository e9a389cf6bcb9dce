/*
 * Contract for converting one loaded resource into another, with an identifier.
 */
package app.transcode;

import com.bumptech.glide.load.engine.Resource;

public interface ResourceTranscoder {
    Resource transcode(Resource source);

    String getId();
}
