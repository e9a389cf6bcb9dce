/*
 * Exposes the views of the baidu_details_layout layout as final fields. bind finds a back button,
 * a list and two text views under the given root by ID. If one is not found, it breaks out and
 * throws a NullPointerException with the resource name of the first view that is missing.
 * Otherwise it builds the binding through the private constructor.
 */
package com.norbetec.capi.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norbetec.capi.R;

/** A view binding class for the layout R.layout.baidu_details_layout. */
public final class BaiduDetailsLayoutBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;

  @NonNull public final Button detailsBackBtn;

  @NonNull public final LinearLayout detailLayout;

  @NonNull public final ListView detailList;

  @NonNull public final TextView addressView;

  @NonNull public final TextView titleView;

  private BaiduDetailsLayoutBinding(@NonNull LinearLayout rootView, @NonNull Button detailsBackBtn,
      @NonNull LinearLayout detailLayout, @NonNull ListView detailList, @NonNull TextView addressView,
      @NonNull TextView titleView) {
    this.rootView = rootView;
    this.detailsBackBtn = detailsBackBtn;
    this.detailLayout = detailLayout;
    this.detailList = detailList;
    this.addressView = addressView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaiduDetailsLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.details_BackBtn;
      Button backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      // detailLayout is not a looked-up child but the root itself, so it and getRoot return the
      // same object. Because this cast runs before the later lookups, a root that is not a
      // LinearLayout fails here with a ClassCastException even when IDs are missing.
      LinearLayout detailsLayout = (LinearLayout) rootView;

      id = R.id.details_list;
      ListView detailsList = ViewBindings.findChildViewById(rootView, id);
      if (detailsList == null) {
        break missingId;
      }

      // The view with ID details_msg_tv ends up in the addressView field, and details_title_tv
      // ends up in titleView.
      id = R.id.details_msg_tv;
      TextView msgText = ViewBindings.findChildViewById(rootView, id);
      if (msgText == null) {
        break missingId;
      }

      id = R.id.details_title_tv;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new BaiduDetailsLayoutBinding((LinearLayout) rootView, backButton, detailsLayout,
          detailsList, msgText, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
