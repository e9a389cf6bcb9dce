package com.norbetec.capi.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * A view binding class for the layout R.layout.adapter_grid_image.
 */
public final class AdapterGridImageBinding implements ViewBinding {
  /**
   * Root is a RelativeLayout here, unlike most sibling bindings, which use LinearLayout roots.
   */
  @NonNull private RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
