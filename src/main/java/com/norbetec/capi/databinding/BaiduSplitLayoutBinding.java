package com.norbetec.capi.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * A view binding class for the layout R.layout.baidu_split_layout.
 */
public final class BaiduSplitLayoutBinding implements ViewBinding {
  @NonNull private LinearLayout rootView;

  /**
   * Returns the top-level LinearLayout; the covariant type spares callers a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
