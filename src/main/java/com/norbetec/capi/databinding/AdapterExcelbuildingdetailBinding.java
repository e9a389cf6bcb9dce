/*
 * Holds the root LinearLayout of the adapter_excelbuildingdetail layout and returns it from
 * getRoot, which is the only view this binding exposes.
 */
package com.norbetec.capi.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * A view binding class for the layout R.layout.adapter_excelbuildingdetail.
 */
public final class AdapterExcelbuildingdetailBinding implements ViewBinding {
  @NonNull private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
