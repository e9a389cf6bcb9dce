/*
 * Decodes a File model into a FileFetcher resource without reading the file; decode casts the
 * model and delegates to buildFetcher, which ignores the requested width and height.
 */
package file.loader;

import java.io.File;

import com.bumptech.glide.load.ResourceDecoder;

import com.bumptech.glide.load.engine.Resource;

public class FileLoader implements ResourceDecoder {
    @Override
    public Resource decode(Object model, int width, int height) {
        // The cast throws ClassCastException when the model is not a File.
        return buildFetcher((File) model, width, height);
    }

    public Resource buildFetcher(File model, int width, int height) {
        return new FileFetcher(model);
    }

    @Override
    public String getId() {
        return "";
    }
}
