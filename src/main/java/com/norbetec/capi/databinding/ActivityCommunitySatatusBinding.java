/*
 * Binds the activity_community_satatus layout. inflate produces a detached tree, and bind checks
 * backgroundView, fragment_community, include and view_top in that order. It wraps the include
 * view in a LayoutTitleBinding before filling the public fields. Any missing id stops the checks
 * and is reported by name in a NullPointerException instead of a binding being returned.
 */
package com.norbetec.capi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norbetec.capi.R;

public final class ActivityCommunitySatatusBinding implements ViewBinding {
  /**
   * bind casts the supplied root to RelativeLayout, so this is set only for layouts whose root has
   * that type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backgroundView;

  @NonNull
  public final FrameLayout fragmentCommunity;

  /**
   * Nested title-layout binding created from the view found under id include.
   */
  @NonNull
  public final LayoutTitleBinding include;

  @NonNull
  public final LinearLayout viewTop;

  private ActivityCommunitySatatusBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView backgroundView, @NonNull FrameLayout fragmentCommunity,
      @NonNull LayoutTitleBinding include, @NonNull LinearLayout viewTop) {
    this.rootView = rootView;
    this.backgroundView = backgroundView;
    this.fragmentCommunity = fragmentCommunity;
    this.include = include;
    this.viewTop = viewTop;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCommunitySatatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCommunitySatatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent without attaching yields the layout's own root for bind while letting the
    // inflater derive layout parameters from parent; adding the root afterwards needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_community_satatus, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCommunitySatatusBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so that a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.backgroundView;
      ImageView backgroundView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundView == null) {
        break missingId;
      }

      id = R.id.fragment_community;
      FrameLayout fragmentCommunity = ViewBindings.findChildViewById(rootView, id);
      if (fragmentCommunity == null) {
        break missingId;
      }

      id = R.id.include;
      View include = ViewBindings.findChildViewById(rootView, id);
      if (include == null) {
        break missingId;
      }
      // Built before view_top is checked, so this object is thrown away if view_top turns out to
      // be missing.
      LayoutTitleBinding binding_include = LayoutTitleBinding.bind(include);

      id = R.id.view_top;
      LinearLayout viewTop = ViewBindings.findChildViewById(rootView, id);
      if (viewTop == null) {
        break missingId;
      }

      return new ActivityCommunitySatatusBinding((RelativeLayout) rootView, backgroundView,
          fragmentCommunity, binding_include, viewTop);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
