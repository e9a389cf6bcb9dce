package com.norbetec.capi.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** A view binding class for the layout R.layout.adapter_system_msg. */
public final class AdapterSystemMsgBinding implements ViewBinding {
  @NonNull private LinearLayout rootView;

  /**
   * ViewBinding contract: the layout's top-level view, ready to attach or inspect.
   */
  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
