/*
 * Implements ViewBinding by returning the LinearLayout held in rootView from getRoot.
 */
package com.norbetec.capi.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class AdapterContactDetailBinding implements ViewBinding {
  private LinearLayout rootView;

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
