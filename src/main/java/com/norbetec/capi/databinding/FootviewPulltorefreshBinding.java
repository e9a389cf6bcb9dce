package com.norbetec.capi.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** A view binding class for the layout R.layout.footview_pulltorefresh. */
public final class FootviewPulltorefreshBinding implements ViewBinding {
  @NonNull private LinearLayout rootView;

  /**
   * Exposes the pull-to-refresh footer's outermost LinearLayout, as ViewBinding requires of
   * bindings.
   */
  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
