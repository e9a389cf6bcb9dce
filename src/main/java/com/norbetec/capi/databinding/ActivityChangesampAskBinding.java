/*
 * Implements ViewBinding over a LinearLayout root; getRoot only hands back the rootView field as
 * stored, with no lookup or inflation.
 */
package com.norbetec.capi.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityChangesampAskBinding implements ViewBinding {
   @NonNull
   private LinearLayout rootView;

   @NonNull
   @Override
   public LinearLayout getRoot() {
      return this.rootView;
   }
}
