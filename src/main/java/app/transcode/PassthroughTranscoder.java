package app.transcode;

import resource.DrawableSource;

public class PassthroughTranscoder implements ResourceTranscoder {
    private static final PassthroughTranscoder INSTANCE = new PassthroughTranscoder();

    public static ResourceTranscoder instance() {
        return INSTANCE;
    }

    @Override
    public DrawableSource transcode(DrawableSource source) {
        return source;
    }

    @Override
    public String getId() {
        return "";
    }
}
