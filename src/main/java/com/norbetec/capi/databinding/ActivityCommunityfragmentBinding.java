/*
 * Implements ViewBinding by returning its LinearLayout rootView field from getRoot.
 */
package com.norbetec.capi.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class ActivityCommunityfragmentBinding implements ViewBinding {
  private LinearLayout rootView;

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
