package app.transcode;

import android.content.res.Resources;
import android.graphics.Bitmap;

import resource.DrawableSource;

import bitmap.DecodeOptions;

import video.DrawableResource;
import video.ResourceBitmapDrawable;

public class BitmapDrawableTranscoder implements ResourceTranscoder {
    private final Resources resources;
    private final DecodeOptions bitmapPool;

    public BitmapDrawableTranscoder(Resources resources, DecodeOptions bitmapPool) {
        this.resources = resources;
        this.bitmapPool = bitmapPool;
    }

    @Override
    public DrawableSource transcode(DrawableSource source) {
        ResourceBitmapDrawable drawable = new ResourceBitmapDrawable(this.resources, (Bitmap) source.get());
        return new DrawableResource(drawable, this.bitmapPool);
    }

    @Override
    public String getId() {
        return "GlideBitmapDrawableTranscoder.com.bumptech.glide.load.resource.transcode";
    }
}
