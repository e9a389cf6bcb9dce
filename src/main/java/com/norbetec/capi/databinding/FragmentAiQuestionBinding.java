package com.norbetec.capi.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * A view binding class for the layout R.layout.fragment_ai_question.
 */
public final class FragmentAiQuestionBinding implements ViewBinding {
  @NonNull private LinearLayout rootView;

  /**
   * Returns the fragment layout's top-level LinearLayout, typically handed back from onCreateView.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
