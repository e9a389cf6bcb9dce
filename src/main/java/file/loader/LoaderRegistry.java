/*
 * Supplies Glide's data load provider parts for File results. Source data is written with a
 * StreamEncoder, and the result encoder is Glide's NullResourceEncoder. A cached File is decoded
 * into a FileFetcher by FileLoader. The source decoder refuses any InputStream by throwing.
 */
package file.loader;

import java.io.InputStream;

import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.ResourceEncoder;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.load.model.StreamEncoder;
import com.bumptech.glide.load.resource.NullResourceEncoder;
import com.bumptech.glide.provider.DataLoadProvider;

public class LoaderRegistry implements DataLoadProvider {
    /**
     * Static because the decoder holds no state, so one instance serves every registry.
     */
    private static final UnsupportedStreamDecoder DEFAULT_DECODER = new UnsupportedStreamDecoder();

    private final ResourceDecoder fileLoader = new FileLoader();
    private final Encoder encoder = new StreamEncoder();

    @Override
    public Encoder getSourceEncoder() {
        return encoder;
    }

    @Override
    public ResourceEncoder getEncoder() {
        return NullResourceEncoder.get();
    }

    @Override
    public ResourceDecoder getSourceDecoder() {
        return DEFAULT_DECODER;
    }

    @Override
    public ResourceDecoder getCacheDecoder() {
        return fileLoader;
    }

    private static class UnsupportedStreamDecoder implements ResourceDecoder {
        @Override
        public Resource decode(Object source, int width, int height) {
            // The cast requires the source to be an InputStream; any other type fails with
            // ClassCastException before the Error below is reached.
            return decodeStream((InputStream) source, width, height);
        }

        public Resource decodeStream(InputStream source, int width, int height) {
            // An Error is not caught by handlers that catch Exception. The message tells the
            // caller to cache the source on disk so this decoder is never called, or to supply a
            // replacement decoder.
            throw new Error("You cannot decode a File from an InputStream by default, try either" +
                    " #diskCacheStratey(DiskCacheStrategy.SOURCE) to avoid this call or" +
                    " #decoder(ResourceDecoder) to replace this Decoder");
        }

        @Override
        public String getId() {
            return "";
        }
    }
}
