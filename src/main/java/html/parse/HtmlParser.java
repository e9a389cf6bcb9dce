package html.parse;

import android.text.Html;
import android.text.Spanned;

import org.jsoup.nodes.Document;
import org.jsoup.parser.Parser;

import java.io.IOException;

/**
 * Html解析
 * <p>
 */
public class HtmlParser {
    private final String source;
    private final Html.ImageGetter imageGetter;

    public HtmlParser(String source, Html.ImageGetter imageGetter) {
        this.source = source;
        this.imageGetter = imageGetter;
    }

    /**
     * Static entry point.
     */
    public static Document parse(String htmlStr) {
        return Parser.parse(htmlStr, "");
    }

    /** The source, read by jsoup, as styled text whose images come from the image getter. */
    public Spanned parse() throws IOException {
        return Html.fromHtml(parse(source).body().html(), imageGetter, null);
    }
}
