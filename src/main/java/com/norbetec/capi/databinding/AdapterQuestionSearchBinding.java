package com.norbetec.capi.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** A view binding class for the layout R.layout.adapter_question_search. */
public final class AdapterQuestionSearchBinding implements ViewBinding {
  @NonNull private LinearLayout rootView;

  /**
   * Covariant override of ViewBinding.getRoot, giving callers the root LinearLayout without
   * casting.
   */
  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
