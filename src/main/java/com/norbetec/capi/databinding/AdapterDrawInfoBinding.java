package com.norbetec.capi.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.daimajia.swipe.SwipeLayout;

/** A view binding class for the layout R.layout.adapter_draw_info. */
public final class AdapterDrawInfoBinding implements ViewBinding {
  /**
   * Root is a SwipeLayout, so each row's outermost view supports swipe gestures.
   */
  @NonNull private SwipeLayout rootView;

  @NonNull
  @Override
  public SwipeLayout getRoot() {
    return rootView;
  }
}
