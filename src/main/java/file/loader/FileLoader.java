package file.loader;

import java.io.File;

import image.e_2;

import n.k_2;

public class FileLoader implements e_2 {
    @Override
    public k_2 a(Object model, int width, int height) {
        // A model that is not a File throws ClassCastException here; width and height never reach
        // the fetcher.
        return buildFetcher((File) model, width, height);
    }

    public k_2 buildFetcher(File model, int width, int height) {
        return new FileFetcher(model);
    }

    @Override
    public String getId() {
        return "";
    }
}
