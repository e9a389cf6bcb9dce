/*
 * Declares one no-argument method exposed to WebView JavaScript through @JavascriptInterface.
 */
package com.norbetec.capi.activity.questionnaire;

import android.webkit.JavascriptInterface;

public interface ImageOpener {
    @JavascriptInterface
    void openImage();
}
