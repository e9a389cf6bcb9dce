package com.norbetec.capi.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** A view binding class for the layout R.layout.alert_dialog. */
public final class AlertDialogBinding implements ViewBinding {
  @NonNull private LinearLayout rootView;

  /**
   * Returns the dialog layout's top-level LinearLayout, for use as dialog content.
   */
  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
