package com.norbetec.capi.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** A view binding class for the layout R.layout.baidu_marker_layout. */
public final class BaiduMarkerLayoutBinding implements ViewBinding {
  @NonNull private LinearLayout rootView;

  /**
   * Exposes the marker layout's outermost view, typed as LinearLayout for callers.
   */
  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
