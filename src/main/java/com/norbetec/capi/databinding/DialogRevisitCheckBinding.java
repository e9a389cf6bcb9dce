package com.norbetec.capi.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** A view binding class for the layout R.layout.dialog_revisit_check. */
public final class DialogRevisitCheckBinding implements ViewBinding {
  @NonNull private LinearLayout rootView;

  /**
   * ViewBinding contract: returns the top-level view for the revisit check dialog.
   */
  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
