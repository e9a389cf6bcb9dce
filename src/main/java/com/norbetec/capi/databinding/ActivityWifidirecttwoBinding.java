/*
 * Implements ViewBinding by returning the RelativeLayout held in the rootView field from getRoot.
 */
package com.norbetec.capi.databinding;

import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

public final class ActivityWifidirecttwoBinding implements ViewBinding {
  private RelativeLayout rootView;

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }
}
