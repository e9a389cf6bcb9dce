package com.norbetec.capi.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * A view binding class for the layout R.layout.adapter_grid_chat.
 */
public final class AdapterGridChatBinding implements ViewBinding {
  @NonNull private LinearLayout rootView;

  /**
   * ViewBinding contract: callers get the outermost view of the inflated layout from here.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
