/*
 * Gives typed access to the views of the activity_geo_fence layout, including the list at
 * R.id.lv_fence and the title section pulled in through R.id.include. inflate builds the tree
 * without attaching it during inflation and passes it to bind. bind checks six IDs in declaration
 * order and throws a NullPointerException naming the first absent one.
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

public final class ActivityGeoFenceBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backgroundView;

  /**
   * Bound to R.id.btn_myLocation, although it is typed as an ImageView.
   */
  @NonNull
  public final ImageView myLocationButton;

  @NonNull
  public final LayoutTitleBinding titleLayout;

  @NonNull
  public final ListView fenceList;

  /**
   * Bound to R.id.lv_map and typed as a LinearLayout.
   */
  @NonNull
  public final LinearLayout mapLayout;

  @NonNull
  public final LinearLayout viewTop;

  private ActivityGeoFenceBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView backgroundView, @NonNull ImageView myLocationButton,
      @NonNull LayoutTitleBinding titleLayout, @NonNull ListView fenceList,
      @NonNull LinearLayout mapLayout, @NonNull LinearLayout viewTop) {
    this.rootView = rootView;
    this.backgroundView = backgroundView;
    this.myLocationButton = myLocationButton;
    this.titleLayout = titleLayout;
    this.fenceList = fenceList;
    this.mapLayout = mapLayout;
    this.viewTop = viewTop;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGeoFenceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGeoFenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value the layout's own root rather than parent, so bind
    // always receives the RelativeLayout it expects.
    View root = inflater.inflate(R.layout.activity_geo_fence, parent, false);
    // parent must be non-null here; a null parent with attachToParent true fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGeoFenceBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup so that, on break, it still names the ID that was not
    // found.
    missingId: {
      id = R.id.backgroundView;
      ImageView backgroundView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundView == null) {
        break missingId;
      }

      id = R.id.btn_myLocation;
      ImageView myLocationButton = ViewBindings.findChildViewById(rootView, id);
      if (myLocationButton == null) {
        break missingId;
      }

      id = R.id.include;
      View include = ViewBindings.findChildViewById(rootView, id);
      if (include == null) {
        break missingId;
      }
      // The title binding is created as soon as the include view is found, before the later
      // lookups; if a later ID is missing, that binding is discarded and the exception is thrown.
      LayoutTitleBinding titleLayout = LayoutTitleBinding.bind(include);

      id = R.id.lv_fence;
      ListView fenceList = ViewBindings.findChildViewById(rootView, id);
      if (fenceList == null) {
        break missingId;
      }

      id = R.id.lv_map;
      LinearLayout mapLayout = ViewBindings.findChildViewById(rootView, id);
      if (mapLayout == null) {
        break missingId;
      }

      id = R.id.view_top;
      LinearLayout viewTop = ViewBindings.findChildViewById(rootView, id);
      if (viewTop == null) {
        break missingId;
      }

      return new ActivityGeoFenceBinding((RelativeLayout) rootView, backgroundView,
          myLocationButton, titleLayout, fenceList, mapLayout, viewTop);
    }
    // Converts the failed ID into its resource name for the message, for example
    // com.norbetec.capi:id/lv_map.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
