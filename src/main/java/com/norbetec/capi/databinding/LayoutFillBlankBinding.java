/*
 * Implements ViewBinding whose root is a ScrollView held in a private field and returned by
 * getRoot; nothing else is declared.
 */
package com.norbetec.capi.databinding;

import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutFillBlankBinding implements ViewBinding {
  @NonNull
  private ScrollView rootView;

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

}
