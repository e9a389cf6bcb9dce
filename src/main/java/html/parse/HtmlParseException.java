/*
 * Unchecked exception for HTML parse failures, with the usual constructors for a message, a cause
 * or both.
 */
package html.parse;

/**
 * Html解析异常
 * <p>
 */
public final class HtmlParseException extends RuntimeException {

    public HtmlParseException() {
        super();
    }

    public HtmlParseException(String message) {
        super(message);
    }

    public HtmlParseException(Throwable couse) {
        super(couse);
    }

    public HtmlParseException(String message, Throwable cause) {
        super(message, cause);
    }
}
