package com.norbetec.capi.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

/**
 * Holds only a root reference; nothing here creates or assigns views.
 */
public final class FragmentInterviewinfodataBinding implements ViewBinding {
  // Never assigned in this class, so getRoot() returns null.
  private LinearLayout rootView;

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
