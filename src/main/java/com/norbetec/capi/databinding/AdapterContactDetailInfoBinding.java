package com.norbetec.capi.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** A view binding class for the layout R.layout.adapter_contact_detail_info. */
public final class AdapterContactDetailInfoBinding implements ViewBinding {
  /**
   * Top-level view of the inflated layout, returned unchanged by getRoot.
   */
  @NonNull private LinearLayout rootView;

  /**
   * Satisfies the ViewBinding contract by exposing the layout's outermost LinearLayout to callers.
   */
  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
