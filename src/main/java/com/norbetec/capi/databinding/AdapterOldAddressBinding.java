package com.norbetec.capi.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * A view binding class for the layout R.layout.adapter_old_address.
 */
public final class AdapterOldAddressBinding implements ViewBinding {
  @NonNull private LinearLayout rootView;

  /**
   * ViewBinding contract: returns this layout's top-level view for attaching or display.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
