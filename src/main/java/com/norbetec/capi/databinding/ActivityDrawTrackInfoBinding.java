/*
 * Holds typed references to the views of the activity_draw_track_info layout, built either by
 * inflate, which inflates the layout and hands its root to bind, or by calling bind directly on an
 * existing view tree. bind looks up each required child by id in a fixed order and throws a
 * NullPointerException naming the first id it cannot find, so a returned instance has every field
 * set. The root RelativeLayout is stored twice, as rootView and as rl.
 */
package com.norbetec.capi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norbetec.capi.R;

public final class ActivityDrawTrackInfoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backgroundView;

  @NonNull
  public final LayoutTitleBinding titleBinding;

  @NonNull
  public final ListView listTrack;

  @NonNull
  public final RelativeLayout rl;

  @NonNull
  public final LinearLayout viewTop;

  private ActivityDrawTrackInfoBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView backgroundView, @NonNull LayoutTitleBinding include,
      @NonNull ListView listTrack, @NonNull RelativeLayout rl, @NonNull LinearLayout viewTop) {
    this.rootView = rootView;
    this.backgroundView = backgroundView;
    // The included title layout is wrapped in its own LayoutTitleBinding rather than stored as a
    // plain View, so callers reach its children through titleBinding.
    this.titleBinding = include;
    this.listTrack = listTrack;
    this.rl = rl;
    this.viewTop = viewTop;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDrawTrackInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDrawTrackInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false still lets parent supply layout parameters; attaching is
    // done separately below, and parent must be non-null when attachToParent is true or addView
    // throws.
    View root = inflater.inflate(R.layout.activity_draw_track_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDrawTrackInfoBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labelled block with id still holding the id that
    // failed, e.g. a missing list_track leaves id = R.id.list_track for the message below.
    missingId: {
      id = R.id.backgroundView;
      ImageView backgroundView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundView == null) {
        break missingId;
      }

      id = R.id.include;
      View include = ViewBindings.findChildViewById(rootView, id);
      if (include == null) {
        break missingId;
      }
      LayoutTitleBinding binding_include = LayoutTitleBinding.bind(include);

      id = R.id.list_track;
      ListView listTrack = ViewBindings.findChildViewById(rootView, id);
      if (listTrack == null) {
        break missingId;
      }

      // The root view itself serves as the rl layout
      RelativeLayout rl = (RelativeLayout) rootView;

      id = R.id.view_top;
      LinearLayout viewTop = ViewBindings.findChildViewById(rootView, id);
      if (viewTop == null) {
        break missingId;
      }

      return new ActivityDrawTrackInfoBinding(rl, backgroundView,
          binding_include, listTrack, rl, viewTop);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
