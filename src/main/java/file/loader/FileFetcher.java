package file.loader;

import java.io.File;

import app.resource.c_2;

/**
 * Adds nothing beyond handing the File to its superclass.
 */
public class FileFetcher extends c_2 {
    public FileFetcher(File model) {
        super(model);
    }
}
