/*
 * Wraps an IOException from HTML parsing in an unchecked exception that can give back the original
 * IOException.
 */
package html.parse;

import java.io.IOException;

/**
 * Html解析IO异常
 * <p>
 */
public class HtmlIoException extends RuntimeException {

    public HtmlIoException(IOException cause) {
        super(cause);
    }

    /**
     * Both constructors set an IOException as the cause, so this cast holds for instances built
     * through either one.
     */
    public IOException ioException() {
        return (IOException) getCause();
    }

    public HtmlIoException(String message) {
        super(new IOException(message));
    }
}
