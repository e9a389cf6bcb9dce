package com.norbetec.capi.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** A view binding class for the layout R.layout.baidu_icon. */
public final class BaiduIconBinding implements ViewBinding {
  @NonNull private LinearLayout rootView;

  /**
   * Returns the icon layout's top-level LinearLayout, per the ViewBinding contract.
   */
  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
