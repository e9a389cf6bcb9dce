package com.norbetec.capi.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** A view binding class for the layout R.layout.adapter_question_chat. */
public final class AdapterQuestionChatBinding implements ViewBinding {
  @NonNull private LinearLayout rootView;

  /**
   * Returns the outermost LinearLayout of the question chat row layout.
   */
  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
