/*
 * Binds the fragment_mysamp_all layout. inflate builds the view tree detached, adds it to the
 * parent if asked, and passes it to bind. bind finds the add button, the list and the
 * swipe-refresh layout by id and wraps them with the RelativeLayout root. A missing child makes
 * bind throw before any binding object exists.
 */
package com.norbetec.capi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norbetec.capi.R;
import com.norbetec.capi.ui.MySwipeRefreshLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FragmentMysampAllBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FloatingActionButton addButton;

  @NonNull
  public final ListView listView;

  @NonNull
  public final MySwipeRefreshLayout swipeLayout;

  /**
   * Parameters keep id-derived names while the fields use shorter ones, so fabAdd is stored as
   * addButton and lvAllSamp as listView.
   */
  private FragmentMysampAllBinding(@NonNull RelativeLayout rootView,
      @NonNull FloatingActionButton fabAdd, @NonNull ListView lvAllSamp,
      @NonNull MySwipeRefreshLayout swipeLayout) {
    this.rootView = rootView;
    this.addButton = fabAdd;
    this.listView = lvAllSamp;
    this.swipeLayout = swipeLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMysampAllBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false returns the layout's own root. When attaching, parent
    // must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_mysamp_all, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMysampAllBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child view that is missing.
    int id;
    missingId: {
      // Lookups run in this order, so if both fab_add and lv_all_samp are absent, the exception
      // names fab_add.
      id = R.id.fab_add;
      FloatingActionButton fabAdd = ViewBindings.findChildViewById(rootView, id);
      if (fabAdd == null) {
        break missingId;
      }

      id = R.id.lv_all_samp;
      ListView lvAllSamp = ViewBindings.findChildViewById(rootView, id);
      if (lvAllSamp == null) {
        break missingId;
      }

      id = R.id.swipeLayout;
      MySwipeRefreshLayout swipeLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeLayout == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the root is not a RelativeLayout.
      return new FragmentMysampAllBinding((RelativeLayout) rootView, fabAdd, lvAllSamp,
          swipeLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
