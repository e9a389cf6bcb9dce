package com.norbetec.capi.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** A view binding class for the layout R.layout.baidu_sampbuildings_dialog. */
public final class BaiduSampbuildingsDialogBinding implements ViewBinding {
  @NonNull private LinearLayout rootView;

  /**
   * ViewBinding contract: returns the dialog's root LinearLayout so it can be shown.
   */
  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
