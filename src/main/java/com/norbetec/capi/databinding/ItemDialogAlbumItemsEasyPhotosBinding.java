/*
 * Implements ViewBinding with a ConstraintLayout root held in a private field and returned by
 * getRoot; it declares no other views, constructors or factory methods.
 */
package com.norbetec.capi.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemDialogAlbumItemsEasyPhotosBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

}
