package app.transcode;

import resource.DrawableSource;

public interface ResourceTranscoder {
    DrawableSource transcode(DrawableSource source);

    String getId();
}
