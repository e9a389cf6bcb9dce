/*
 * Holds typed references to the three required children of the fragment_draw_info layout: a
 * ListView, a LinearLayout and a SwipeRefreshLayout. inflate builds the tree and passes its root
 * to bind. bind finds each child by ID and either constructs the binding or throws, naming the
 * first missing ID. The root must be a LinearLayout.
 */
package com.norbetec.capi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norbetec.capi.R;

public final class FragmentDrawInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final ListView lvDrawInfo;

  @NonNull
  public final LinearLayout lvMap;

  @NonNull
  public final SwipeRefreshLayout swipeLayout;

  private FragmentDrawInfoBinding(@NonNull LinearLayout rootLayout, @NonNull ListView lvDrawInfo,
      @NonNull LinearLayout lvMap, @NonNull SwipeRefreshLayout swipeLayout) {
    this.rootLayout = rootLayout;
    this.lvDrawInfo = lvDrawInfo;
    this.lvMap = lvMap;
    this.swipeLayout = swipeLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static FragmentDrawInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only for layout params; attaching is done below and throws
    // NullPointerException if requested with a null parent.
    View root = inflater.inflate(R.layout.fragment_draw_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDrawInfoBinding bind(@NonNull View rootView) {
    // Every required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.lv_drawInfo;
      // Lookups stop at the first null, so with lv_drawInfo absent only that ID is named and the
      // other two are never searched.
      ListView lvDrawInfo = ViewBindings.findChildViewById(rootView, id);
      if (lvDrawInfo == null) {
        break missingId;
      }

      id = R.id.lv_map;
      LinearLayout lvMap = ViewBindings.findChildViewById(rootView, id);
      if (lvMap == null) {
        break missingId;
      }

      id = R.id.swipe_layout;
      SwipeRefreshLayout swipeLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeLayout == null) {
        break missingId;
      }

      // Throws ClassCastException here if the inflated root is not a LinearLayout.
      return new FragmentDrawInfoBinding((LinearLayout) rootView, lvDrawInfo, lvMap, swipeLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
