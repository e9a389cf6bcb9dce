/*
 * Holds the root MyConstraintLayout of the adapter_directsampling_item layout and returns it from
 * getRoot, which is the only view this binding exposes.
 */
package com.norbetec.capi.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.norbetec.capi.ui.MyConstraintLayout;

/**
 * A view binding class for the layout R.layout.adapter_directsampling_item.
 */
public final class AdapterDirectsamplingItemBinding implements ViewBinding {
  @NonNull private MyConstraintLayout rootView;

  @Override
  @NonNull
  public MyConstraintLayout getRoot() {
    return rootView;
  }
}
