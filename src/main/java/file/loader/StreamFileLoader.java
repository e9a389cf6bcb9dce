/*
 * Decodes a File by opening it as an InputStream and handing that stream to a wrapped
 * ResourceDecoder, closing the stream once decoding returns or fails. The public constructor uses
 * a shared FileStreamOpener, while the package-private constructor accepts another opener.
 */
package file.loader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import com.bumptech.glide.load.ResourceDecoder;

import com.bumptech.glide.load.engine.Resource;

public class StreamFileLoader implements ResourceDecoder {
    private static final FileStreamOpener DEFAULT_OPENER = new FileStreamOpener();

    private ResourceDecoder loader;
    private final FileStreamOpener opener;

    public StreamFileLoader(ResourceDecoder loader) {
        this(loader, DEFAULT_OPENER);
    }

    @Override
    public Resource decode(Object model, int width, int height) throws IOException {
        return loadData((File) model, width, height);
    }

    public Resource loadData(File model, int width, int height) throws IOException {
        // Starts as null so the finally block skips close when opening the file throws.
        InputStream inputStream = null;
        try {
            inputStream = opener.openStream(model);
            // The stream is closed as soon as this call returns, so the wrapped decoder must
            // finish reading it before returning.
            return loader.decode(inputStream, width, height);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    // close failures are ignored
                }
            }
        }
    }

    @Override
    public String getId() {
        return "";
    }

    StreamFileLoader(ResourceDecoder loader, FileStreamOpener opener) {
        this.loader = loader;
        this.opener = opener;
    }

    static class FileStreamOpener {
        /**
         * FileInputStream throws FileNotFoundException when the path is missing, is a directory,
         * or cannot be opened for reading.
         */
        public InputStream openStream(File path) throws FileNotFoundException {
            return new FileInputStream(path);
        }
    }
}
