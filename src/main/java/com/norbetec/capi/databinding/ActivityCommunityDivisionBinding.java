/*
 * Wraps the activity_community_division layout in a ViewBinding whose public fields hold its
 * required child views, mostly under names that differ from their ids. inflate builds a detached
 * view tree and hands its root to bind. bind looks up each child id in a fixed order, builds a
 * nested binding for the included layout, and calls the private constructor only when every lookup
 * succeeds. The first id not found ends the lookups and is named in a NullPointerException, so a
 * partly filled binding is never returned.
 */
package com.norbetec.capi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norbetec.capi.R;
import com.norbetec.capi.ui.NoScrollListview;

public final class ActivityCommunityDivisionBinding implements ViewBinding {
  /**
   * Root returned by getRoot; bind casts the given view to RelativeLayout, so a layout with
   * another root type fails with a ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView background;

  @NonNull
  public final LinearLayout closeButton;

  @NonNull
  public final ScrollView divisionLayout;

  /**
   * Nested binding that bind builds from the view with id include.
   */
  @NonNull
  public final Baidu2000SamplingBinding sampleInfo;

  @NonNull
  public final LinearLayout backButton;

  @NonNull
  public final NoScrollListview divisionList;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final LinearLayout sampleLayout;

  @NonNull
  public final LinearLayout titleBar;

  /**
   * Arguments are stored by position under renamed fields, for example editArea becomes
   * divisionLayout and viewTop becomes titleBar.
   */
  private ActivityCommunityDivisionBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView backgroundView, @NonNull LinearLayout close, @NonNull ScrollView editArea,
      @NonNull Baidu2000SamplingBinding include, @NonNull LinearLayout llBack,
      @NonNull NoScrollListview lvDivision, @NonNull Button nextButton,
      @NonNull LinearLayout samplingLayout, @NonNull LinearLayout viewTop) {
    this.rootView = rootView;
    this.background = backgroundView;
    this.closeButton = close;
    this.divisionLayout = editArea;
    this.sampleInfo = include;
    this.backButton = llBack;
    this.divisionList = lvDivision;
    this.nextButton = nextButton;
    this.sampleLayout = samplingLayout;
    this.titleBar = viewTop;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCommunityDivisionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCommunityDivisionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false returns the layout's own root, which bind needs, while
    // parent still lets the inflater create the root's layout parameters.
    View root = inflater.inflate(R.layout.activity_community_division, parent, false);
    // With attachToParent true, parent must be non-null because the root is added to it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCommunityDivisionBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so that a missing view can be named in the exception.
    int id;
    // Each break jumps past the return to the code after this block, with id still holding the id
    // that was not found.
    missingId: {
      id = R.id.backgroundView;
      ImageView backgroundView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundView == null) {
        break missingId;
      }

      id = R.id.close;
      LinearLayout close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.editArea;
      ScrollView editArea = ViewBindings.findChildViewById(rootView, id);
      if (editArea == null) {
        break missingId;
      }

      id = R.id.include;
      View include = ViewBindings.findChildViewById(rootView, id);
      if (include == null) {
        break missingId;
      }
      // The nested binding is made as soon as its view is found, so it is discarded if any later
      // id is missing.
      Baidu2000SamplingBinding binding_include = Baidu2000SamplingBinding.bind(include);

      id = R.id.ll_back;
      LinearLayout llBack = ViewBindings.findChildViewById(rootView, id);
      if (llBack == null) {
        break missingId;
      }

      id = R.id.lv_division;
      NoScrollListview lvDivision = ViewBindings.findChildViewById(rootView, id);
      if (lvDivision == null) {
        break missingId;
      }

      id = R.id.next_Btn;
      Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.sampling_layout;
      LinearLayout samplingLayout = ViewBindings.findChildViewById(rootView, id);
      if (samplingLayout == null) {
        break missingId;
      }

      id = R.id.view_top;
      LinearLayout viewTop = ViewBindings.findChildViewById(rootView, id);
      if (viewTop == null) {
        break missingId;
      }

      return new ActivityCommunityDivisionBinding((RelativeLayout) rootView, backgroundView, close,
          editArea, binding_include, llBack, lvDivision, nextButton, samplingLayout, viewTop);
    }
    // getResourceName gives the package:id/entry form, so a missing ll_back yields a message
    // ending in id/ll_back.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
