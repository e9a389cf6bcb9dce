package com.norbetec.capi.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * A view binding class for the layout R.layout.adapter_listview.
 */
public final class AdapterListviewBinding implements ViewBinding {
  @NonNull private LinearLayout rootView;

  /**
   * Callers get the layout's root LinearLayout here, typed narrower than View.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
