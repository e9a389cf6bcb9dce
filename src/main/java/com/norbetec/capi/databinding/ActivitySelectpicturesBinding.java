/*
 * Binds the picture-selection screen: a photo grid and an album list as RecyclerViews, album
 * picker controls, clear, preview and done actions, a camera button, a permission notice area, and
 * toolbar pieces held as plain Views. inflate builds the tree from activity_selectpictures, and
 * bind resolves seventeen required children in a fixed order. If one is absent, bind throws a
 * NullPointerException naming the first such child. getRoot returns the ConstraintLayout root.
 */
package com.norbetec.capi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norbetec.capi.R;
import com.norbetec.capi.ui.widget.PressedFloatingActionButton;
import com.norbetec.capi.ui.widget.PressedImageView;
import com.norbetec.capi.ui.widget.PressedTextView;

public final class ActivitySelectpicturesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Stored as the app's PressedFloatingActionButton. A view of another type under fab_camera fails
   * the implicit cast in bind with ClassCastException.
   */
  @NonNull
  public final PressedFloatingActionButton cameraFab;

  @NonNull
  public final PressedImageView albumItemsImage;

  @NonNull
  public final ImageView backImage;

  /**
   * Typed only as View, so callers get View methods unless they cast themselves. The same holds
   * for the three bar fields below.
   */
  @NonNull
  public final View backLine;

  @NonNull
  public final View bottomBar;

  @NonNull
  public final View toolBar;

  @NonNull
  public final View toolBarBottomLine;

  /**
   * Found under id rl_permissions_view. permissionText, found under tv_permission, is a separate
   * field.
   */
  @NonNull
  public final RelativeLayout permissionsLayout;

  /**
   * A RelativeLayout inside the screen, distinct from the ConstraintLayout returned by getRoot.
   */
  @NonNull
  public final RelativeLayout albumItemsRootLayout;

  /**
   * bind attaches no adapter or layout manager to this list or to photosList. Both stay empty
   * until a caller configures them.
   */
  @NonNull
  public final RecyclerView albumItemsList;

  @NonNull
  public final RecyclerView photosList;

  @NonNull
  public final PressedTextView albumItemsText;

  @NonNull
  public final PressedTextView clearText;

  @NonNull
  public final PressedTextView doneText;

  @NonNull
  public final TextView permissionText;

  @NonNull
  public final PressedTextView previewText;

  @NonNull
  public final TextView titleText;

  /**
   * Arguments arrive in bind's lookup order. Four parameters are plain View and four are
   * PressedTextView, so swapping two of the same type compiles silently but wires the wrong view.
   */
  private ActivitySelectpicturesBinding(@NonNull ConstraintLayout rootView,
      @NonNull PressedFloatingActionButton cameraFab,
      @NonNull PressedImageView albumItemsImage, @NonNull ImageView backImage,
      @NonNull View backLine, @NonNull View bottomBar, @NonNull View toolBar,
      @NonNull View toolBarBottomLine, @NonNull RelativeLayout permissionsLayout,
      @NonNull RelativeLayout albumItemsRootLayout, @NonNull RecyclerView albumItemsList,
      @NonNull RecyclerView photosList, @NonNull PressedTextView albumItemsText,
      @NonNull PressedTextView clearText, @NonNull PressedTextView doneText,
      @NonNull TextView permissionText, @NonNull PressedTextView previewText,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.cameraFab = cameraFab;
    this.albumItemsImage = albumItemsImage;
    this.backImage = backImage;
    this.backLine = backLine;
    this.bottomBar = bottomBar;
    this.toolBar = toolBar;
    this.toolBarBottomLine = toolBarBottomLine;
    this.permissionsLayout = permissionsLayout;
    this.albumItemsRootLayout = albumItemsRootLayout;
    this.albumItemsList = albumItemsList;
    this.photosList = photosList;
    this.albumItemsText = albumItemsText;
    this.clearText = clearText;
    this.doneText = doneText;
    this.permissionText = permissionText;
    this.previewText = previewText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectpicturesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching, then calls addView only when attachToParent is true. That path
   * needs a non-null parent.
   */
  @NonNull
  public static ActivitySelectpicturesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_selectpictures, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectpicturesBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child view that is missing.
    int id;
    // The fixed lookup order decides which id is reported. For example, with tv_done and tv_title
    // both absent, tv_done is named because it comes first.
    missingId: {
      id = R.id.fab_camera;
      PressedFloatingActionButton cameraFab = ViewBindings.findChildViewById(rootView, id);
      if (cameraFab == null) {
        break missingId;
      }

      id = R.id.iv_album_items;
      PressedImageView albumItemsImage = ViewBindings.findChildViewById(rootView, id);
      if (albumItemsImage == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView backImage = ViewBindings.findChildViewById(rootView, id);
      if (backImage == null) {
        break missingId;
      }

      // These four lookups accept any view type. Changing the widget class under m_back_line,
      // m_bottom_bar, m_tool_bar or m_tool_bar_bottom_line in the layout cannot make them throw
      // ClassCastException.
      id = R.id.m_back_line;
      View backLine = ViewBindings.findChildViewById(rootView, id);
      if (backLine == null) {
        break missingId;
      }

      id = R.id.m_bottom_bar;
      View bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.m_tool_bar;
      View toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.m_tool_bar_bottom_line;
      View toolBarBottomLine = ViewBindings.findChildViewById(rootView, id);
      if (toolBarBottomLine == null) {
        break missingId;
      }

      id = R.id.rl_permissions_view;
      RelativeLayout permissionsLayout = ViewBindings.findChildViewById(rootView, id);
      if (permissionsLayout == null) {
        break missingId;
      }

      id = R.id.root_view_album_items;
      RelativeLayout albumItemsRootLayout = ViewBindings.findChildViewById(rootView, id);
      if (albumItemsRootLayout == null) {
        break missingId;
      }

      id = R.id.rv_album_items;
      RecyclerView albumItemsList = ViewBindings.findChildViewById(rootView, id);
      if (albumItemsList == null) {
        break missingId;
      }

      id = R.id.rv_photos;
      RecyclerView photosList = ViewBindings.findChildViewById(rootView, id);
      if (photosList == null) {
        break missingId;
      }

      // Requires the app's PressedTextView under tv_album_items. A plain TextView there would
      // throw ClassCastException instead of the missing-view message, as would the same case for
      // tv_clear, tv_done and tv_preview.
      id = R.id.tv_album_items;
      PressedTextView albumItemsText = ViewBindings.findChildViewById(rootView, id);
      if (albumItemsText == null) {
        break missingId;
      }

      id = R.id.tv_clear;
      PressedTextView clearText = ViewBindings.findChildViewById(rootView, id);
      if (clearText == null) {
        break missingId;
      }

      id = R.id.tv_done;
      PressedTextView doneText = ViewBindings.findChildViewById(rootView, id);
      if (doneText == null) {
        break missingId;
      }

      // tv_permission and tv_title are plain TextView lookups, unlike the four pressed text
      // fields.
      id = R.id.tv_permission;
      TextView permissionText = ViewBindings.findChildViewById(rootView, id);
      if (permissionText == null) {
        break missingId;
      }

      id = R.id.tv_preview;
      PressedTextView previewText = ViewBindings.findChildViewById(rootView, id);
      if (previewText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs only after all seventeen lookups succeed.
      return new ActivitySelectpicturesBinding((ConstraintLayout) rootView, cameraFab,
          albumItemsImage, backImage, backLine, bottomBar, toolBar, toolBarBottomLine,
          permissionsLayout, albumItemsRootLayout, albumItemsList, photosList, albumItemsText,
          clearText, doneText, permissionText, previewText, titleText);
    }
    // getResourceName gives a name such as package:id/rv_photos, which becomes the end of the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
