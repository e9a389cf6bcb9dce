package com.norbetec.capi.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** A view binding class for the layout R.layout.adapter_table_list. */
public final class AdapterTableListBinding implements ViewBinding {
  @NonNull private LinearLayout rootView;

  /**
   * Hands out the outermost LinearLayout of the table list layout.
   */
  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
