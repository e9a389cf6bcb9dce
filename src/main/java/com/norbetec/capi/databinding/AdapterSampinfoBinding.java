package com.norbetec.capi.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.daimajia.swipe.SwipeLayout;

/** A view binding class for the layout R.layout.adapter_sampinfo. */
public final class AdapterSampinfoBinding implements ViewBinding {
  /**
   * Root is a SwipeLayout, matching the swipeable rows used by the draw info adapter.
   */
  @NonNull private SwipeLayout rootView;

  @NonNull
  @Override
  public SwipeLayout getRoot() {
    return rootView;
  }
}
