/*
 * Binds the five widgets of the activity_excelbuildingdetail layout, whose root must be a
 * LinearLayout. inflate creates the tree and hands its root to bind. bind looks up lin_back,
 * listview, ll_back, noMsg and title in that order and throws a NullPointerException naming the
 * first one it cannot find.
 */
package com.norbetec.capi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norbetec.capi.R;

public final class ActivityExcelbuildingdetailBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final RelativeLayout linBack;

  /**
   * Holds the ExpandableListView with ID listview.
   */
  public final ExpandableListView listView;

  public final LinearLayout llBack;

  public final TextView noMsg;

  public final TextView title;

  /**
   * Only bind calls this, after each view argument has passed its null check.
   */
  private ActivityExcelbuildingdetailBinding(LinearLayout rootView,
      RelativeLayout linBack, ExpandableListView listview,
      LinearLayout llBack, TextView noMsg, TextView title) {
    this.rootView = rootView;
    this.linBack = linBack;
    this.listView = listview;
    this.llBack = llBack;
    this.noMsg = noMsg;
    this.title = title;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityExcelbuildingdetailBinding bind(View view) {
    int id;
    // A break skips the return and falls through to the throw, where id still holds the ID that
    // failed.
    missingId: {
      id = R.id.lin_back;
      RelativeLayout linBack = ViewBindings.findChildViewById(view, id);
      if (linBack == null) {
        break missingId;
      }

      id = R.id.listview;
      ExpandableListView listview = ViewBindings.findChildViewById(view, id);
      if (listview == null) {
        break missingId;
      }

      id = R.id.ll_back;
      LinearLayout llBack = ViewBindings.findChildViewById(view, id);
      if (llBack == null) {
        break missingId;
      }

      id = R.id.noMsg;
      TextView noMsg = ViewBindings.findChildViewById(view, id);
      if (noMsg == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(view, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast, so a layout whose root is not a LinearLayout throws ClassCastException
      // here.
      return new ActivityExcelbuildingdetailBinding((LinearLayout) view, linBack, listview, llBack,
          noMsg, title);
    }
    // For example, if noMsg is missing, the break leaves id equal to R.id.noMsg, and its full
    // resource name ends the message.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static ActivityExcelbuildingdetailBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityExcelbuildingdetailBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The root gets LayoutParams from parent when one is given, but it is attached only by the
    // explicit addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_excelbuildingdetail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
