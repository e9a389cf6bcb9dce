/*
 * Implements ViewBinding by returning its RelativeLayout field, the only state it holds, from
 * getRoot.
 */
package com.norbetec.capi.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityMapSampleCheckBinding implements ViewBinding {
  @NonNull
  private RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
