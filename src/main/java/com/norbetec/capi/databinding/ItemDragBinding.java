/*
 * Implements ViewBinding whose getRoot returns a PressedCardView from the app's draw.ui package,
 * stored in a private field; nothing else is declared.
 */
package com.norbetec.capi.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.norbetec.capi.draw.ui.PressedCardView;

public final class ItemDragBinding implements ViewBinding {
  @NonNull
  private PressedCardView rootView;

  @Override
  @NonNull
  public PressedCardView getRoot() {
    return rootView;
  }

}
