/*
 * Implements ViewBinding over a FrameLayout root; getRoot only hands back the rootView field as
 * stored, with no lookup or inflation.
 */
package com.norbetec.capi.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityChecksampLayoutBinding implements ViewBinding {
   @NonNull
   private FrameLayout rootView;

   @NonNull
   @Override
   public FrameLayout getRoot() {
      return this.rootView;
   }
}
