/*
 * Converts an HTML string into a Spanned for a TextView, wrapping the given image getter so that
 * images load against that view.
 */
package html;

import html.parse.HtmlParser;

import android.text.Html;
import android.text.Spanned;
import android.widget.TextView;

import java.io.IOException;

import richtext.HtmlImageGetter;

public abstract class HtmlLoader {
    public static Spanned parseHtml(String source, Html.ImageGetter img, TextView tv) {
        Spanned result = null;

        HtmlParser parser = new HtmlParser(source, new HtmlImageGetter(tv, img));
        try {
            // On a parse IOException the stack trace is printed and null is returned.
            result = parser.parse();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }

}
