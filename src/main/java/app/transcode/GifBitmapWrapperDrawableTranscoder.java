package app.transcode;

import resource.DrawableSource;

import gif.GifBitmapWrapper;

public class GifBitmapWrapperDrawableTranscoder implements ResourceTranscoder {
    private final ResourceTranscoder transcoder;

    public GifBitmapWrapperDrawableTranscoder(ResourceTranscoder transcoder) {
        this.transcoder = transcoder;
    }

    @Override
    public DrawableSource transcode(DrawableSource source) {
        GifBitmapWrapper drawable = (GifBitmapWrapper) source.get();
        DrawableSource bitmapResource = drawable.getGif();
        return bitmapResource != null
                ? this.transcoder.transcode(bitmapResource)
                : drawable.getBitmap();
    }

    @Override
    public String getId() {
        return "GifBitmapWrapperDrawableTranscoder.com.bumptech.glide.load.resource.transcode";
    }
}
