/*
 * Implements ViewBinding over a RelativeLayout root; getRoot only hands back the rootView field as
 * stored, with no lookup or inflation.
 */
package com.norbetec.capi.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityBuildingunitLayoutBinding implements ViewBinding {
   @NonNull
   private RelativeLayout rootView;

   @NonNull
   @Override
   public RelativeLayout getRoot() {
      return this.rootView;
   }
}
