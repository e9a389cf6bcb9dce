package com.norbetec.capi.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** A view binding class for the layout R.layout.adapter_file_category. */
public final class AdapterFileCategoryBinding implements ViewBinding {
  @NonNull private LinearLayout rootView;

  /**
   * Hands callers the layout's outermost LinearLayout, as ViewBinding requires of every binding.
   */
  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
