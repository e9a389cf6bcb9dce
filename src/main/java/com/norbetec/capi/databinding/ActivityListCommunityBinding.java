/*
 * Implements ViewBinding over a LinearLayout root, returning the stored rootView field from
 * getRoot.
 */
package com.norbetec.capi.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class ActivityListCommunityBinding implements ViewBinding {
  private LinearLayout rootView;

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
