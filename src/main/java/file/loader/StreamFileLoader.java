package file.loader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import image.e_2;

import n.k_2;

public class StreamFileLoader implements e_2 {
    private static final FileStreamOpener DEFAULT_OPENER = new FileStreamOpener();

    private e_2 loader;
    private final FileStreamOpener opener;

    public StreamFileLoader(e_2 loader) {
        this(loader, DEFAULT_OPENER);
    }

    @Override
    public k_2 a(Object model, int width, int height) throws IOException {
        return loadData((File) model, width, height);
    }

    /**
     * The stream is closed once the wrapped loader returns or throws, so that loader must be done
     * reading by then.
     */
    public k_2 loadData(File model, int width, int height) throws IOException {
        InputStream inputStream = null;
        try {
            // If opening fails, inputStream stays null and nothing is closed.
            inputStream = opener.openStream(model);
            return loader.a(inputStream, width, height);
        } finally {
            if (inputStream != null) {
                try {
                    // A failed close is swallowed so it never replaces the result or the original
                    // exception.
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

    /**
     * Lets a different opener be supplied; the public constructor uses the shared default.
     */
    StreamFileLoader(e_2 loader, FileStreamOpener opener) {
        this.loader = loader;
        this.opener = opener;
    }

    static class FileStreamOpener {
        public InputStream openStream(File path) throws FileNotFoundException {
            return new FileInputStream(path);
        }
    }
}
