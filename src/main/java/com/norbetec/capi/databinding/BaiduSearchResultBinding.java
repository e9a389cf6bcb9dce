package com.norbetec.capi.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * A view binding class for the layout R.layout.baidu_search_result.
 */
public final class BaiduSearchResultBinding implements ViewBinding {
  /**
   * The root is a single TextView; this layout has no container view.
   */
  @NonNull private TextView rootView;

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }
}
