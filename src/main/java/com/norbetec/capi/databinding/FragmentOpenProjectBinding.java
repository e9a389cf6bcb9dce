/*
 * Binds the fragment_open_project layout, whose root is itself a MaterialRefreshLayout from the
 * com.cjj library. inflate creates the tree detached, adds it to the parent only on request, and
 * hands it to bind, which needs just one child list found by id.
 */
package com.norbetec.capi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norbetec.capi.R;
import com.cjj.MaterialRefreshLayout;

public final class FragmentOpenProjectBinding implements ViewBinding {
  @NonNull
  private final MaterialRefreshLayout rootView;

  @NonNull
  public final ListView listView;

  /**
   * Points to the same object as rootView, because bind passes the root for both.
   */
  @NonNull
  public final MaterialRefreshLayout refreshLayout;

  private FragmentOpenProjectBinding(@NonNull MaterialRefreshLayout rootView,
      @NonNull ListView listView, @NonNull MaterialRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.listView = listView;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public MaterialRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOpenProjectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null, since addView is called on it.
    View root = inflater.inflate(R.layout.fragment_open_project, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOpenProjectBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child view that is missing.
    int id;
    missingId: {
      // Only the list is looked up, so lv_status_project is the only id the exception can ever
      // name.
      id = R.id.lv_status_project;
      ListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      // No lookup is done here: the root itself serves as the refresh layout. A root of any other
      // type makes this cast throw ClassCastException.
      MaterialRefreshLayout refreshLayout = (MaterialRefreshLayout) rootView;

      return new FragmentOpenProjectBinding((MaterialRefreshLayout) rootView, listView,
          refreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
