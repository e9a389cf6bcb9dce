/*
 * Satisfies the ViewBinding interface with a LinearLayout root that getRoot returns as stored.
 */
package com.norbetec.capi.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class ActivityHintBinding implements ViewBinding {
  private LinearLayout rootView;

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
