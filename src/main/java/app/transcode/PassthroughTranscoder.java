/*
 * A transcoder that returns its source unchanged, which the registry hands out when the resource
 * and target classes are equal; one shared instance serves all callers.
 */
package app.transcode;

import com.bumptech.glide.load.engine.Resource;

public class PassthroughTranscoder implements ResourceTranscoder {
    private static final PassthroughTranscoder INSTANCE = new PassthroughTranscoder();

    public static ResourceTranscoder instance() {
        return INSTANCE;
    }

    @Override
    public Resource transcode(Resource source) {
        return source;
    }

    @Override
    public String getId() {
        return "";
    }
}
