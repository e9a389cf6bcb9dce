/*
 * Binds the sample location screen: a FrameLayout container, a back layout, a title text, and top
 * and background views. inflate builds the tree, and bind finds the five required children in a
 * fixed order, throwing with the resource name of the first one missing. The binding then exposes
 * them as final fields, with getRoot returning the RelativeLayout root.
 */
package com.norbetec.capi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norbetec.capi.R;

public final class ActivitySampleLocationBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Found under id activity_fragment. The binding only stores this container and adds nothing to
   * it.
   */
  @NonNull
  public final FrameLayout activityFragment;

  @NonNull
  public final ImageView backgroundView;

  /**
   * Found under id ll_back. The title text below is found under id title.
   */
  @NonNull
  public final LinearLayout backLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final LinearLayout topView;

  private ActivitySampleLocationBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout activityFragment, @NonNull ImageView backgroundView,
      @NonNull LinearLayout backLayout, @NonNull TextView titleText, @NonNull LinearLayout topView) {
    this.rootView = rootView;
    this.activityFragment = activityFragment;
    this.backgroundView = backgroundView;
    this.backLayout = backLayout;
    this.titleText = titleText;
    this.topView = topView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySampleLocationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only informs layout params during inflation. Attaching happens through addView, so
   * attachToParent true needs a non-null parent.
   */
  @NonNull
  public static ActivitySampleLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_sample_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySampleLocationBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child view that is missing.
    int id;
    // Lookups run in the order activity_fragment, backgroundView, ll_back, title, view_top. For
    // example, if ll_back and title are both absent, the message names ll_back.
    missingId: {
      id = R.id.activity_fragment;
      FrameLayout activityFragment = ViewBindings.findChildViewById(rootView, id);
      if (activityFragment == null) {
        break missingId;
      }

      id = R.id.backgroundView;
      ImageView backgroundView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundView == null) {
        break missingId;
      }

      id = R.id.ll_back;
      LinearLayout backLayout = ViewBindings.findChildViewById(rootView, id);
      if (backLayout == null) {
        break missingId;
      }

      id = R.id.title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.view_top;
      LinearLayout topView = ViewBindings.findChildViewById(rootView, id);
      if (topView == null) {
        break missingId;
      }

      // The RelativeLayout cast comes after every lookup, so a missing child is reported before a
      // wrong root type would be.
      return new ActivitySampleLocationBinding((RelativeLayout) rootView, activityFragment,
          backgroundView, backLayout, titleText, topView);
    }
    // getResourceName gives the full name, such as package:id/ll_back, and that text is appended
    // to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
