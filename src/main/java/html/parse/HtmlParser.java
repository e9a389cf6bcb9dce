package html.parse;

import org.jsoup.nodes.Document;
import org.jsoup.parser.Parser;

/**
 * Html解析
 * <p>
 */
public abstract class HtmlParser {

    /**
     * Static entry point; the class is abstract so it is never instantiated.
     */
    public static Document parse(String htmlStr) {
        return Parser.b(htmlStr, "");
    }
}
