/*
 * Provides a ScrollView-typed root through the ViewBinding contract; getRoot returns whatever the
 * rootView field holds.
 */
package com.norbetec.capi.databinding;

import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityEditmessageBinding implements ViewBinding {
  private ScrollView rootView;

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }
}
