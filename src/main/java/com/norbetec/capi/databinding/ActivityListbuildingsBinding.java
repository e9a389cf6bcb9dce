/*
 * Wraps the activity_listbuildings layout: a background image, a nested title binding, the
 * ListView bound to R.id.listview and the view_top layout. inflate creates the tree, and bind
 * checks the four IDs in order, throwing a NullPointerException with the resource name of the
 * first missing one.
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

public final class ActivityListbuildingsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backgroundView;

  @NonNull
  public final LayoutTitleBinding titleLayout;

  /**
   * Bound to the generic ID R.id.listview.
   */
  @NonNull
  public final ListView buildingList;

  @NonNull
  public final LinearLayout viewTop;

  private ActivityListbuildingsBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView backgroundView, @NonNull LayoutTitleBinding titleLayout,
      @NonNull ListView buildingList, @NonNull LinearLayout viewTop) {
    this.rootView = rootView;
    this.backgroundView = backgroundView;
    this.titleLayout = titleLayout;
    this.buildingList = buildingList;
    this.viewTop = viewTop;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityListbuildingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityListbuildingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater's return value as the layout root; attaching, if requested, follows
    // separately and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_listbuildings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityListbuildingsBinding bind(@NonNull View rootView) {
    int id;
    // On break, id still holds the ID whose lookup returned null.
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
      // Built from the view found under R.id.include through LayoutTitleBinding.bind.
      LayoutTitleBinding titleLayout = LayoutTitleBinding.bind(include);

      id = R.id.listview;
      ListView buildingList = ViewBindings.findChildViewById(rootView, id);
      if (buildingList == null) {
        break missingId;
      }

      id = R.id.view_top;
      LinearLayout viewTop = ViewBindings.findChildViewById(rootView, id);
      if (viewTop == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException.
      return new ActivityListbuildingsBinding((RelativeLayout) rootView, backgroundView, titleLayout,
          buildingList, viewTop);
    }
    // For example, a missing list gives a message ending in com.norbetec.capi:id/listview.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
