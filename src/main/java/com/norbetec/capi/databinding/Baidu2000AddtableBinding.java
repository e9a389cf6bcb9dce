package com.norbetec.capi.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** A view binding class for the layout R.layout.baidu_2000_addtable. */
public final class Baidu2000AddtableBinding implements ViewBinding {
  @NonNull private LinearLayout rootView;

  /**
   * Returns the root LinearLayout; the override narrows ViewBinding's View return type.
   */
  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
