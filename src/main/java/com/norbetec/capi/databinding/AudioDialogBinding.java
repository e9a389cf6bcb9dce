package com.norbetec.capi.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * A view binding class for the layout R.layout.audio_dialog.
 */
public final class AudioDialogBinding implements ViewBinding {
  @NonNull private LinearLayout rootView;

  /**
   * ViewBinding contract: exposes the dialog's outermost view, typed as LinearLayout.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
