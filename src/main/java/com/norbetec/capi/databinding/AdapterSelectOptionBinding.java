package com.norbetec.capi.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** A view binding class for the layout R.layout.adapter_select_option. */
public final class AdapterSelectOptionBinding implements ViewBinding {
  @NonNull private LinearLayout rootView;

  /**
   * Returns the top-level LinearLayout, as ViewBinding requires of every generated binding.
   */
  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
