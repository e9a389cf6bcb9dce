package com.norbetec.capi.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** A view binding class for the layout R.layout.dialog_log_out. */
public final class DialogLogOutBinding implements ViewBinding {
  @NonNull private LinearLayout rootView;

  /**
   * Exposes the logout dialog's root view, narrowed from View to LinearLayout.
   */
  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
