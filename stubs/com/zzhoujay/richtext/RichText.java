/*
 * Stand-in for com.zzhoujay.richtext.RichText, which no registry here serves: renders the HTML
 * into the TextView with Html.fromHtml, through the from(..).bind(..).into(..) chain the app uses.
 */
package com.zzhoujay.richtext;

import android.text.Html;
import android.widget.TextView;

public class RichText {

    private final String source;

    private RichText(String source) {
        this.source = source;
    }

    public static RichText from(String source) {
        return new RichText(source);
    }

    /** Nothing loads in the background, so there is nothing to tie to the owner's lifetime. */
    public RichText bind(Object owner) {
        return this;
    }

    public void into(TextView textView) {
        textView.setText(Html.fromHtml(source));
    }
}
