/*
 * Binds the sample upload-status screen, which has three required parts: a background image, an
 * included title layout wrapped in its own binding, and a LinearLayout for content. inflate
 * produces the tree and hands it to bind. bind resolves the parts in that order and throws with
 * the resource name of the first missing one.
 */
package com.norbetec.capi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norbetec.capi.R;

public final class ActivitySampleUploadStatusBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backgroundView;

  /**
   * The nested binding for the included title. Its views are reached through this object's
   * members.
   */
  @NonNull
  public final LayoutTitleBinding titleBinding;

  /**
   * Found under id ll.
   */
  @NonNull
  public final LinearLayout contentLayout;

  private ActivitySampleUploadStatusBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView backgroundView, @NonNull LayoutTitleBinding titleBinding,
      @NonNull LinearLayout contentLayout) {
    this.rootView = rootView;
    this.backgroundView = backgroundView;
    this.titleBinding = titleBinding;
    this.contentLayout = contentLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySampleUploadStatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater uses the parent only for layout params. attachToParent true triggers addView,
   * which needs a non-null parent.
   */
  @NonNull
  public static ActivitySampleUploadStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_sample_upload_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySampleUploadStatusBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child view that is missing.
    int id;
    missingId: {
      id = R.id.backgroundView;
      ImageView backgroundView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundView == null) {
        break missingId;
      }

      // The include root is found as a plain View and then wrapped. Anything the nested bind
      // throws propagates directly and skips the missingId message below.
      id = R.id.include;
      View include = ViewBindings.findChildViewById(rootView, id);
      if (include == null) {
        break missingId;
      }
      LayoutTitleBinding titleBinding = LayoutTitleBinding.bind(include);

      id = R.id.ll;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after all three parts are found.
      return new ActivitySampleUploadStatusBinding((RelativeLayout) rootView, backgroundView,
          titleBinding, contentLayout);
    }
    // For example, if ll is absent, the message ends with the full name package:id/ll.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
