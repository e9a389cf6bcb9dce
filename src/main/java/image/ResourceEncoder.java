/*
 * Contract for writing data to an output stream and returning a boolean, with an id.
 */
package image;

import java.io.OutputStream;

public interface ResourceEncoder {
    boolean encode(Object data, OutputStream os);
    String getId();
}
