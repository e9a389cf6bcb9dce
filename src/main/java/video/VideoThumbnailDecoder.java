/*
 * Glide bitmap decoder that turns an open video file descriptor into a single still frame. It
 * points a fresh MediaMetadataRetriever at the descriptor and takes the frame at frameTime, or the
 * retriever's default frame. It then releases the retriever and closes the descriptor.
 */
package video;

import com.bumptech.glide.load.resource.bitmap.BitmapDecoder;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.ParcelFileDescriptor;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.DecodeFormat;

import java.io.IOException;

public class VideoThumbnailDecoder implements BitmapDecoder<ParcelFileDescriptor> {
    private static final RetrieverFactory defaultFactory = new RetrieverFactory();
    private RetrieverFactory factory;
    /**
     * Frame position in microseconds, as passed to getFrameAtTime. The public constructor sets it
     * to -1.
     */
    private int frameTime;

    public VideoThumbnailDecoder() {
        this(defaultFactory, -1);
    }

    @Override
    public Bitmap decode(ParcelFileDescriptor resource, BitmapPool options, int outWidth, int outHeight, DecodeFormat decodeFormat) throws IOException {
        MediaMetadataRetriever retriever = factory.create();
        retriever.setDataSource(resource.getFileDescriptor());
        Bitmap bitmap;
        // A negative frame time falls back to the retriever's default frame
        if (frameTime >= 0) {
            bitmap = retriever.getFrameAtTime(frameTime);
        } else {
            bitmap = retriever.getFrameAtTime();
        }
        // The retriever is released before the descriptor it was reading from is closed.
        retriever.release();
        resource.close();
        return bitmap;
    }

    @Override
    public String getId() {
        return "VideoBitmapDecoder.com.bumptech.glide.load.resource.bitmap";
    }

    VideoThumbnailDecoder(RetrieverFactory factory, int frameTime) {
        this.factory = factory;
        this.frameTime = frameTime;
    }

    /**
     * Creates the retriever used for each decode. The package-visible constructor can take a
     * different factory in its place.
     */
    static class RetrieverFactory {
        public MediaMetadataRetriever create() {
            return new MediaMetadataRetriever();
        }
    }
}
