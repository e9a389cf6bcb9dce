/*
 * Implements ViewBinding with a RelativeLayout root kept in a private field and returned by
 * getRoot; the class has nothing else.
 */
package com.norbetec.capi.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemLvLogBinding implements ViewBinding {
  @NonNull
  private RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

}
