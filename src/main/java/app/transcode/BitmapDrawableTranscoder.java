/*
 * Converts a decoded bitmap resource into a drawable resource. It wraps the bitmap in a
 * GlideBitmapDrawable built with the given resources and passes the bitmap pool to the resulting
 * resource.
 */
package app.transcode;

import android.content.res.Resources;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawableResource;

public class BitmapDrawableTranscoder implements ResourceTranscoder {
    private final Resources resources;
    private final BitmapPool bitmapPool;

    public BitmapDrawableTranscoder(Resources resources, BitmapPool bitmapPool) {
        this.resources = resources;
        this.bitmapPool = bitmapPool;
    }

    @Override
    public Resource transcode(Resource source) {
        // The source must hold a Bitmap; any other content fails the cast with ClassCastException.
        GlideBitmapDrawable drawable = new GlideBitmapDrawable(this.resources, (Bitmap) source.get());
        return new GlideBitmapDrawableResource(drawable, this.bitmapPool);
    }

    @Override
    public String getId() {
        // A fixed identifier, the same for every instance whatever resources or pool it holds.
        return "GlideBitmapDrawableTranscoder.com.bumptech.glide.load.resource.transcode";
    }
}
