/*
 * Binds the views of the activity_leder_control layout to typed final fields: a FrameLayout,
 * matching image, layout and text views for check and duty, a back layout and title views. The
 * title here is a plain TextView looked up directly, with no nested binding; bind resolves twelve
 * IDs under the root. Construction goes only through inflate and bind. bind throws a
 * NullPointerException naming the first absent ID, and otherwise returns a binding whose getRoot
 * is the RelativeLayout root.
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

public final class ActivityLederControlBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backgroundView;

  /**
   * Bound to R.id.frameLayout_leader.
   */
  @NonNull
  public final FrameLayout leaderFrame;

  /**
   * img_check, ll_check and tv_check feed checkImage, checkLayout and checkText; the duty fields
   * follow the same pattern with the duty IDs.
   */
  @NonNull
  public final ImageView checkImage;

  @NonNull
  public final ImageView dutyImage;

  /**
   * Bound to R.id.linImgTitle.
   */
  @NonNull
  public final LinearLayout titleImageLayout;

  @NonNull
  public final LinearLayout backLayout;

  @NonNull
  public final LinearLayout checkLayout;

  @NonNull
  public final LinearLayout dutyLayout;

  /**
   * Bound to R.id.title, a plain TextView rather than a nested title binding.
   */
  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView checkText;

  @NonNull
  public final TextView dutyText;

  @NonNull
  public final LinearLayout viewTop;

  private ActivityLederControlBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView backgroundView, @NonNull FrameLayout leaderFrame,
      @NonNull ImageView checkImage, @NonNull ImageView dutyImage,
      @NonNull LinearLayout titleImageLayout, @NonNull LinearLayout backLayout,
      @NonNull LinearLayout checkLayout, @NonNull LinearLayout dutyLayout, @NonNull TextView titleText,
      @NonNull TextView checkText, @NonNull TextView dutyText, @NonNull LinearLayout viewTop) {
    this.rootView = rootView;
    this.backgroundView = backgroundView;
    this.leaderFrame = leaderFrame;
    this.checkImage = checkImage;
    this.dutyImage = dutyImage;
    this.titleImageLayout = titleImageLayout;
    this.backLayout = backLayout;
    this.checkLayout = checkLayout;
    this.dutyLayout = dutyLayout;
    this.titleText = titleText;
    this.checkText = checkText;
    this.dutyText = dutyText;
    this.viewTop = viewTop;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLederControlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLederControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the layout root; inflate then attaches
    // that root to parent itself when asked.
    View root = inflater.inflate(R.layout.activity_leder_control, parent, false);
    // Needs a non-null parent when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLederControlBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order; the first missing one breaks out with id still holding its
    // value.
    missingId: {
      id = R.id.backgroundView;
      // findChildViewById returns null when no descendant of rootView has the ID, which leads to
      // the break.
      ImageView backgroundView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundView == null) {
        break missingId;
      }

      id = R.id.frameLayout_leader;
      FrameLayout leaderFrame = ViewBindings.findChildViewById(rootView, id);
      if (leaderFrame == null) {
        break missingId;
      }

      id = R.id.img_check;
      ImageView checkImage = ViewBindings.findChildViewById(rootView, id);
      if (checkImage == null) {
        break missingId;
      }

      id = R.id.img_duty;
      ImageView dutyImage = ViewBindings.findChildViewById(rootView, id);
      if (dutyImage == null) {
        break missingId;
      }

      id = R.id.linImgTitle;
      LinearLayout titleImageLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleImageLayout == null) {
        break missingId;
      }

      id = R.id.ll_back;
      LinearLayout backLayout = ViewBindings.findChildViewById(rootView, id);
      if (backLayout == null) {
        break missingId;
      }

      id = R.id.ll_check;
      LinearLayout checkLayout = ViewBindings.findChildViewById(rootView, id);
      if (checkLayout == null) {
        break missingId;
      }

      id = R.id.ll_duty;
      LinearLayout dutyLayout = ViewBindings.findChildViewById(rootView, id);
      if (dutyLayout == null) {
        break missingId;
      }

      id = R.id.title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.tv_check;
      TextView checkText = ViewBindings.findChildViewById(rootView, id);
      if (checkText == null) {
        break missingId;
      }

      id = R.id.tv_duty;
      TextView dutyText = ViewBindings.findChildViewById(rootView, id);
      if (dutyText == null) {
        break missingId;
      }

      id = R.id.view_top;
      LinearLayout viewTop = ViewBindings.findChildViewById(rootView, id);
      if (viewTop == null) {
        break missingId;
      }

      // All twelve lookups succeeded; the cast throws ClassCastException if the root is not a
      // RelativeLayout.
      return new ActivityLederControlBinding((RelativeLayout) rootView, backgroundView, leaderFrame,
          checkImage, dutyImage, titleImageLayout, backLayout, checkLayout, dutyLayout, titleText,
          checkText, dutyText, viewTop);
    }
    // The message names the ID by its resource name, such as com.norbetec.capi:id/ll_back when the
    // back layout is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
