/*
 * Holds only a root RelativeLayout and returns it from getRoot; it offers no inflate or bind
 * method of its own.
 */
package com.norbetec.capi.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * 设置界面Item
 */

public final class ActivitySettingItemBinding implements ViewBinding {
  @NonNull private RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
