package com.norbetec.capi.fragment;

import android.view.View;

import java.util.List;

/**
 * What a hosted fragment asks of its host activity: show the guide for the fragment's views, and
 * resume the guide once help is switched back on. Fragments call these under two names each.
 */
public interface UploadCallback {
    void showGuide(List<View> outViews, List<View> showViews, String pageName);
    void onHelpDismissed();

    default void showTipViews(List<View> outViews, List<View> showViews, String pageName) {
        showGuide(outViews, showViews, pageName);
    }

    default void refreshState() {
        onHelpDismissed();
    }
}
