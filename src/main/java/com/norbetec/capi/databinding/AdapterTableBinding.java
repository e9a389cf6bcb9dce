package com.norbetec.capi.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** A view binding class for the layout R.layout.adapter_table. */
public final class AdapterTableBinding implements ViewBinding {
  @NonNull private LinearLayout rootView;

  /**
   * Returns this layout's root LinearLayout; callers need no cast from View.
   */
  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
