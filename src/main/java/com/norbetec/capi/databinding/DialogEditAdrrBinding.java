package com.norbetec.capi.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** A view binding class for the layout R.layout.dialog_edit_adrr. */
public final class DialogEditAdrrBinding implements ViewBinding {
  @NonNull private LinearLayout rootView;

  /**
   * Returns the outermost LinearLayout of the address edit dialog layout.
   */
  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
