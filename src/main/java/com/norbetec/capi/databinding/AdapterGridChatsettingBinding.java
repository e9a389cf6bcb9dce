package com.norbetec.capi.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** A view binding class for the layout R.layout.adapter_grid_chatsetting. */
public final class AdapterGridChatsettingBinding implements ViewBinding {
  @NonNull private LinearLayout rootView;

  /**
   * Returns the root LinearLayout; the covariant return type avoids a cast at call sites.
   */
  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
