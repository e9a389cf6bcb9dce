/*
 * Binds the activity_file_category layout, whose root must be a RelativeLayout, including a nested
 * binding for the part with ID include. inflate builds the tree and passes the root to bind. bind
 * checks backgroundView, include, list_view, refreshLayout and view_top in order, binding the
 * included part as soon as it is found. Any missing view ends in a NullPointerException naming its
 * ID.
 */
package com.norbetec.capi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norbetec.capi.R;

public final class ActivityFileCategoryBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final ImageView backgroundView;

  /**
   * Held as a LayoutTitleBinding rather than a plain View, so callers reach the included widgets
   * through its own fields.
   */
  public final LayoutTitleBinding include;

  public final ListView listView;

  public final SwipeRefreshLayout refreshLayout;

  public final LinearLayout viewTop;

  private ActivityFileCategoryBinding(RelativeLayout rootView,
      ImageView backgroundView, LayoutTitleBinding include,
      ListView listView, SwipeRefreshLayout refreshLayout,
      LinearLayout viewTop) {
    this.rootView = rootView;
    this.backgroundView = backgroundView;
    this.include = include;
    this.listView = listView;
    this.refreshLayout = refreshLayout;
    this.viewTop = viewTop;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static ActivityFileCategoryBinding bind(View view) {
    int id;
    missingId: {
      id = R.id.backgroundView;
      ImageView backgroundView = ViewBindings.findChildViewById(view, id);
      if (backgroundView == null) {
        break missingId;
      }

      id = R.id.include;
      // Fetched as a plain View, because its widgets are found by LayoutTitleBinding and not by
      // this class.
      View include = ViewBindings.findChildViewById(view, id);
      if (include == null) {
        break missingId;
      }
      // The nested binding is built before the remaining lookups. If list_view or a later view is
      // missing, it is built and then lost when the throw runs.
      LayoutTitleBinding binding_include = LayoutTitleBinding.bind(include);

      id = R.id.list_view;
      ListView listView = ViewBindings.findChildViewById(view, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(view, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.view_top;
      LinearLayout viewTop = ViewBindings.findChildViewById(view, id);
      if (viewTop == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout, and the argument order must match the constructor's.
      return new ActivityFileCategoryBinding((RelativeLayout) view, backgroundView, binding_include,
          listView, refreshLayout, viewTop);
    }
    // For example, if refreshLayout is absent, id is R.id.refreshLayout at the break, and the
    // message names that resource.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static ActivityFileCategoryBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityFileCategoryBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Attachment is never left to the inflater; when attachToParent is true, the addView below
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_file_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
