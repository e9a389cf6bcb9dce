/*
 * Binds the take-photo screen's layout to typed fields. inflate builds the view tree from
 * R.layout.activity_take_photo and hands its root to bind. bind looks up eleven child views by id
 * and passes them, with the root cast to RelativeLayout, to the private constructor. Callers use
 * getRoot for the whole tree and the public final fields for single views. Every field is final
 * and set once in the constructor, so a binding keeps pointing at the tree it was built from.
 */
package com.norbetec.capi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norbetec.capi.R;

public final class ActivityTakePhotoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backgroundView;

  @NonNull
  public final LinearLayout linBack;

  @NonNull
  public final LinearLayout llDelete;

  @NonNull
  public final LinearLayout llPhoto;

  @NonNull
  public final LinearLayout llSelect;

  @NonNull
  public final LinearLayout llTakePhotos;

  /**
   * rlPhotos is typed as a RecyclerView despite its rl prefix, and bind sets no adapter or layout
   * manager on it.
   */
  @NonNull
  public final RecyclerView rlPhotos;

  @NonNull
  public final ImageView showImg;

  @NonNull
  public final TextView tvCamera;

  @NonNull
  public final TextView tvChoice;

  @NonNull
  public final LinearLayout viewTop;

  private ActivityTakePhotoBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView backgroundView, @NonNull LinearLayout linBack,
      @NonNull LinearLayout llDelete, @NonNull LinearLayout llPhoto, @NonNull LinearLayout llSelect,
      @NonNull LinearLayout llTakePhotos, @NonNull RecyclerView rlPhotos,
      @NonNull ImageView showImg, @NonNull TextView tvCamera, @NonNull TextView tvChoice,
      @NonNull LinearLayout viewTop) {
    this.rootView = rootView;
    this.backgroundView = backgroundView;
    this.linBack = linBack;
    this.llDelete = llDelete;
    this.llPhoto = llPhoto;
    this.llSelect = llSelect;
    this.llTakePhotos = llTakePhotos;
    this.rlPhotos = rlPhotos;
    this.showImg = showImg;
    this.tvCamera = tvCamera;
    this.tvChoice = tvChoice;
    this.viewTop = viewTop;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTakePhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTakePhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false and adds the root by hand below, so bind receives the
    // inflated RelativeLayout rather than the parent; a given parent still supplies the root's
    // layout params.
    View root = inflater.inflate(R.layout.activity_take_photo, parent, false);
    // A true attachToParent with a null parent throws a NullPointerException here, so callers that
    // attach must pass a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTakePhotoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each lookup stores its id in id before searching, so a break leaves id naming the missing
    // view, and the first missing view in field order is the one reported. For example, if
    // ll_delete is absent, backgroundView and linBack are found, id holds R.id.ll_delete, and
    // ll_photo and later ids are never looked up.
    missingId: {
      id = R.id.backgroundView;
      ImageView backgroundView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundView == null) {
        break missingId;
      }

      id = R.id.linBack;
      LinearLayout linBack = ViewBindings.findChildViewById(rootView, id);
      if (linBack == null) {
        break missingId;
      }

      id = R.id.ll_delete;
      LinearLayout llDelete = ViewBindings.findChildViewById(rootView, id);
      if (llDelete == null) {
        break missingId;
      }

      id = R.id.ll_photo;
      LinearLayout llPhoto = ViewBindings.findChildViewById(rootView, id);
      if (llPhoto == null) {
        break missingId;
      }

      id = R.id.ll_select;
      LinearLayout llSelect = ViewBindings.findChildViewById(rootView, id);
      if (llSelect == null) {
        break missingId;
      }

      id = R.id.ll_take_photos;
      LinearLayout llTakePhotos = ViewBindings.findChildViewById(rootView, id);
      if (llTakePhotos == null) {
        break missingId;
      }

      id = R.id.rl_photos;
      RecyclerView rlPhotos = ViewBindings.findChildViewById(rootView, id);
      if (rlPhotos == null) {
        break missingId;
      }

      id = R.id.showImg;
      ImageView showImg = ViewBindings.findChildViewById(rootView, id);
      if (showImg == null) {
        break missingId;
      }

      id = R.id.tv_camera;
      TextView tvCamera = ViewBindings.findChildViewById(rootView, id);
      if (tvCamera == null) {
        break missingId;
      }

      id = R.id.tv_choice;
      TextView tvChoice = ViewBindings.findChildViewById(rootView, id);
      if (tvChoice == null) {
        break missingId;
      }

      id = R.id.view_top;
      LinearLayout viewTop = ViewBindings.findChildViewById(rootView, id);
      if (viewTop == null) {
        break missingId;
      }

      // Every required view is non-null by this point; the cast throws ClassCastException if the
      // root passed in is not a RelativeLayout.
      return new ActivityTakePhotoBinding((RelativeLayout) rootView, backgroundView, linBack,
          llDelete, llPhoto, llSelect, llTakePhotos, rlPhotos, showImg, tvCamera, tvChoice, viewTop);
    }
    // getResourceName turns the int id into a name of the form package:id/entry, ending in
    // id/ll_delete in the example above, so the message names the layout id rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
