package com.norbetec.capi.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * A view binding class for the layout R.layout.footview_listview.
 */
public final class FootviewListviewBinding implements ViewBinding {
  @NonNull private LinearLayout rootView;

  /**
   * Returns the footer's root LinearLayout so a list can add it as a footer.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
