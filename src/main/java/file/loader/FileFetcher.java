/*
 * Wraps a File as a DataResource by passing it to the superclass constructor.
 */
package file.loader;

import java.io.File;

import app.resource.DataResource;

public class FileFetcher extends DataResource {
    public FileFetcher(File model) {
        super(model);
    }
}
