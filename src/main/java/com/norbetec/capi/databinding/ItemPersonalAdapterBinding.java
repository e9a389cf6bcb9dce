/*
 * Implements ViewBinding whose getRoot returns a SwipeLayout from the com.daimajia.swipe library,
 * held in a private field; nothing else is declared.
 */
package com.norbetec.capi.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.daimajia.swipe.SwipeLayout;

public final class ItemPersonalAdapterBinding implements ViewBinding {
  @NonNull
  private SwipeLayout rootView;

  @Override
  @NonNull
  public SwipeLayout getRoot() {
    return rootView;
  }

}
