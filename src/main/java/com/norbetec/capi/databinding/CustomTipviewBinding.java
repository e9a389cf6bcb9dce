package com.norbetec.capi.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** A view binding class for the layout R.layout.custom_tipview. */
public final class CustomTipviewBinding implements ViewBinding {
  @NonNull private LinearLayout rootView;

  /**
   * Hands callers the tip view's outermost LinearLayout, as ViewBinding requires.
   */
  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
