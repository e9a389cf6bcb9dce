/*
 * Exposes a ConstraintLayout, held in a private field, as the binding's root through getRoot.
 */
package com.norbetec.capi.databinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class FragmentUpload1Binding implements ViewBinding {
  private ConstraintLayout rootView;

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
