/*
 * Holds the root LinearLayout of the adapter_listcommunity_fragment layout and returns it from
 * getRoot, which is the only view this binding exposes.
 */
package com.norbetec.capi.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** A view binding class for the layout R.layout.adapter_listcommunity_fragment. */
public final class AdapterListcommunityFragmentBinding implements ViewBinding {
  @NonNull private LinearLayout rootView;

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
