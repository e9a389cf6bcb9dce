package com.norbetec.capi.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** A view binding class for the layout R.layout.adapter_geo_fence. */
public final class AdapterGeoFenceBinding implements ViewBinding {
  @NonNull private LinearLayout rootView;

  /**
   * Returns the top-level LinearLayout so the adapter can use it as the row.
   */
  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
