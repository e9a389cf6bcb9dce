/*
 * Holds the root ConstraintLayout of the adapter_draw_tarck layout and returns it from getRoot,
 * which is the only view this binding exposes.
 */
package com.norbetec.capi.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * A view binding class for the layout R.layout.adapter_draw_tarck.
 */
public final class AdapterDrawTarckBinding implements ViewBinding {
  @NonNull private ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
