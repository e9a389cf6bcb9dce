/*
 * Binds the offline map screen's layout into typed fields. The layout is a RelativeLayout root
 * holding a city search field, a title bar include, a list, a start button and a state text. Both
 * inflate overloads end in bind, which looks up each child by ID and only then calls the private
 * constructor, so a binding exists only when every view was found. A missing child stops bind with
 * a NullPointerException naming the first absent ID.
 */
package com.norbetec.capi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norbetec.capi.R;

/**
 * 离线地图展示页面
 */
public final class ActivityOfflineMapBinding implements ViewBinding {
  /**
   * Kept private, so callers reach the root only through getRoot, which the ViewBinding interface
   * requires.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * 输入搜索市区
   */
  @NonNull
  public final EditText cityNameView;

  /**
   * Built by LayoutTitleBinding.bind from the view whose ID is include, not from an ID named after
   * the title.
   */
  @NonNull
  public final LayoutTitleBinding layoutTitle;

  @NonNull
  public final ListView localMapListView;

  @NonNull
  public final LinearLayout localmapLayout;

  /**
   * Looked up under the ID start.
   */
  @NonNull
  public final Button startButton;

  @NonNull
  public final TextView stateView;

  @NonNull
  public final LinearLayout viewTop;

  private ActivityOfflineMapBinding(@NonNull RelativeLayout rootView,
      @NonNull EditText cityNameView, @NonNull LayoutTitleBinding layoutTitle,
      @NonNull ListView localMapListView, @NonNull LinearLayout localmapLayout,
      @NonNull Button startButton, @NonNull TextView stateView,
      @NonNull LinearLayout viewTop) {
    this.rootView = rootView;
    this.cityNameView = cityNameView;
    this.layoutTitle = layoutTitle;
    this.localMapListView = localMapListView;
    this.localmapLayout = localmapLayout;
    this.startButton = startButton;
    this.stateView = stateView;
    this.viewTop = viewTop;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOfflineMapBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container until it is
    // added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOfflineMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false because LayoutInflater returns the parent, not the new
    // root, when it attaches. Attaching by hand afterwards keeps root pointing at the inflated
    // layout. When attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.activity_offline_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOfflineMapBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.cityNameView;
      EditText cityNameView = ViewBindings.findChildViewById(rootView, id);
      if (cityNameView == null) {
        break missingId;
      }

      id = R.id.include;
      View include = ViewBindings.findChildViewById(rootView, id);
      if (include == null) {
        break missingId;
      }
      LayoutTitleBinding layoutTitle = LayoutTitleBinding.bind(include);

      id = R.id.localMapListView;
      ListView localMapListView = ViewBindings.findChildViewById(rootView, id);
      if (localMapListView == null) {
        break missingId;
      }

      id = R.id.localmap_layout;
      LinearLayout localmapLayout = ViewBindings.findChildViewById(rootView, id);
      if (localmapLayout == null) {
        break missingId;
      }

      id = R.id.start;
      Button startButton = ViewBindings.findChildViewById(rootView, id);
      if (startButton == null) {
        break missingId;
      }

      id = R.id.stateView;
      TextView stateView = ViewBindings.findChildViewById(rootView, id);
      if (stateView == null) {
        break missingId;
      }

      id = R.id.view_top;
      LinearLayout viewTop = ViewBindings.findChildViewById(rootView, id);
      if (viewTop == null) {
        break missingId;
      }

      // Reaching this line means all seven lookups succeeded. The cast throws ClassCastException
      // if the layout's root is not a RelativeLayout.
      return new ActivityOfflineMapBinding((RelativeLayout) rootView, cityNameView, layoutTitle,
          localMapListView, localmapLayout, startButton, stateView, viewTop);
    }
    // id still holds the ID of the lookup that failed, because each step assigns it before
    // searching.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
