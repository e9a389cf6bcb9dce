package com.norbetec.capi.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** A view binding class for the layout R.layout.dialog_contact_detail. */
public final class DialogContactDetailBinding implements ViewBinding {
  @NonNull private LinearLayout rootView;

  /**
   * Returns the dialog's root LinearLayout for use as its content view.
   */
  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
