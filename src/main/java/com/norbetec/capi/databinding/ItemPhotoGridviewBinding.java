/*
 * Implements ViewBinding by returning the private FrameLayout rootView from getRoot; it declares
 * no other views or factory methods.
 */
package com.norbetec.capi.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemPhotoGridviewBinding implements ViewBinding {
  @NonNull
  private FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

}
