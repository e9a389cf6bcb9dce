/*
 * Implements ViewBinding whose root is an ImageView, returned by getRoot from its private field;
 * nothing else is declared.
 */
package com.norbetec.capi.databinding;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemImageBinding implements ViewBinding {
  @NonNull
  private ImageView rootView;

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

}
