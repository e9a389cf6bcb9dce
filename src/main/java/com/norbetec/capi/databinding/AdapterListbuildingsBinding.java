package com.norbetec.capi.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * A view binding class for the layout R.layout.adapter_listbuildings.
 */
public final class AdapterListbuildingsBinding implements ViewBinding {
  @NonNull private LinearLayout rootView;

  /**
   * Returns the top-level LinearLayout; covariant return saves callers a cast from View.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
