package com.norbetec.capi.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** A view binding class for the layout R.layout.adapter_spinner_radio. */
public final class AdapterSpinnerRadioBinding implements ViewBinding {
  @NonNull private LinearLayout rootView;

  /**
   * Exposes the outermost view; its return type is narrowed to LinearLayout.
   */
  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
