/*
 * Transcodes a wrapper that holds either a bitmap or a GIF: the bitmap goes through the wrapped
 * transcoder, while a GIF resource is returned as it is.
 */
package app.transcode;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.load.resource.gifbitmap.GifBitmapWrapper;

public class GifBitmapWrapperDrawableTranscoder implements ResourceTranscoder {
    private final ResourceTranscoder transcoder;

    public GifBitmapWrapperDrawableTranscoder(ResourceTranscoder transcoder) {
        this.transcoder = transcoder;
    }

    @Override
    public Resource transcode(Resource source) {
        GifBitmapWrapper drawable = (GifBitmapWrapper) source.get();
        Resource bitmapResource = drawable.getBitmapResource();
        // A bitmap resource, when present, takes precedence; the GIF resource is returned only
        // when the bitmap resource is null.
        return bitmapResource != null
                ? this.transcoder.transcode(bitmapResource)
                : drawable.getGifResource();
    }

    @Override
    public String getId() {
        return "GifBitmapWrapperDrawableTranscoder.com.bumptech.glide.load.resource.transcode";
    }
}
