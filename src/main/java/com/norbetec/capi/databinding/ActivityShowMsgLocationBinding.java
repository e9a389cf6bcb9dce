/*
 * Binds the location-display layout to typed fields: a map, a locate button, a back row and three
 * text views. inflate builds R.layout.activity_show_msg_location and delegates to bind. bind looks
 * up six required children in field order and passes them, with the root, to the private
 * constructor. Fields are final and set once, so the binding stays tied to the tree it was made
 * from.
 */
package com.norbetec.capi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.baidu.mapapi.map.TextureMapView;
import com.norbetec.capi.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * 展示地址
 */

public final class ActivityShowMsgLocationBinding implements ViewBinding {
  @NonNull private final RelativeLayout rootView;

  @NonNull public final LinearLayout llBack;

  @NonNull public final TextureMapView mapView;

  /**
   * Named mylocation here but myLocation in ActivitySendLocationBinding, though both bind
   * R.id.mylocation.
   */
  @NonNull public final FloatingActionButton mylocation;

  @NonNull public final TextView title;

  @NonNull public final TextView tvDes;

  @NonNull public final TextView tvName;

  /**
   * title, tvDes and tvName are adjacent TextView parameters, so a swap would still compile. Keep
   * the argument order in bind in step with this list.
   */
  private ActivityShowMsgLocationBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout llBack, @NonNull TextureMapView mapView,
      @NonNull FloatingActionButton mylocation, @NonNull TextView title, @NonNull TextView tvDes,
      @NonNull TextView tvName) {
    this.rootView = rootView;
    this.llBack = llBack;
    this.mapView = mapView;
    this.mylocation = mylocation;
    this.title = title;
    this.tvDes = tvDes;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShowMsgLocationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShowMsgLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate returning the layout's root for bind. attachToParent true with a null
    // parent throws at addView.
    View root = inflater.inflate(R.layout.activity_show_msg_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShowMsgLocationBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Example: with ll_back and mapView present but mylocation absent, the break leaves id at
    // R.id.mylocation, and the message below names it.
    missingId: {
      id = R.id.ll_back;
      LinearLayout llBack = ViewBindings.findChildViewById(rootView, id);
      if (llBack == null) {
        break missingId;
      }

      id = R.id.mapView;
      TextureMapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.mylocation;
      FloatingActionButton myLocation = ViewBindings.findChildViewById(rootView, id);
      if (myLocation == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_des;
      TextView tvDes = ViewBindings.findChildViewById(rootView, id);
      if (tvDes == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // The root cast assumes a RelativeLayout top element. Any other type throws
      // ClassCastException, and only after all lookups have passed.
      return new ActivityShowMsgLocationBinding((RelativeLayout) rootView, llBack, mapView,
          myLocation, title, tvDes, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
