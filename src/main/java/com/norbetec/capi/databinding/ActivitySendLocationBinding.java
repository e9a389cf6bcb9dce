/*
 * Binds the send-location screen layout to typed fields. inflate builds
 * R.layout.activity_send_location and hands its root to bind, which looks up seven required child
 * views by id and passes them, with the root, to the private constructor. Every field is final and
 * set once, so a binding always reflects the view tree it was created from. bind can also be
 * called directly on a root inflated elsewhere. A missing child ends in a NullPointerException
 * naming its id, and a root that is not a RelativeLayout fails the cast.
 */
package com.norbetec.capi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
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
 * 发送地址
 */

public final class ActivitySendLocationBinding implements ViewBinding {
  @NonNull private final RelativeLayout rootView;

  @NonNull public final TextView chatSend;

  @NonNull public final LinearLayout llBack;

  @NonNull public final ListView lvQuery;

  @NonNull public final TextureMapView mapView;

  @NonNull public final FloatingActionButton myLocation;

  @NonNull public final EditText searchText;

  @NonNull public final TextView title;

  private ActivitySendLocationBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView chatSend, @NonNull LinearLayout llBack, @NonNull ListView lvQuery,
      @NonNull TextureMapView mapView, @NonNull FloatingActionButton myLocation,
      @NonNull EditText searchText, @NonNull TextView title) {
    this.rootView = rootView;
    this.chatSend = chatSend;
    this.llBack = llBack;
    this.lvQuery = lvQuery;
    this.mapView = mapView;
    this.myLocation = myLocation;
    this.searchText = searchText;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySendLocationBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand with no parent and no attaching: the root gets no layout parameters from a parent,
    // and the caller must add getRoot to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySendLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns this layout's own root rather than the parent,
    // which is what bind needs; a given parent still supplies layout parameters. Passing true for
    // attachToParent with a null parent makes the addView call throw a NullPointerException.
    View root = inflater.inflate(R.layout.activity_send_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySendLocationBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.chat_send;
      TextView chatSend = ViewBindings.findChildViewById(rootView, id);
      if (chatSend == null) {
        break missingId;
      }

      id = R.id.ll_back;
      LinearLayout llBack = ViewBindings.findChildViewById(rootView, id);
      if (llBack == null) {
        break missingId;
      }

      id = R.id.lv_query;
      ListView lvQuery = ViewBindings.findChildViewById(rootView, id);
      if (lvQuery == null) {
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

      id = R.id.searchText;
      EditText searchText = ViewBindings.findChildViewById(rootView, id);
      if (searchText == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ActivitySendLocationBinding((RelativeLayout) rootView, chatSend, llBack, lvQuery,
          mapView, myLocation, searchText, title);
    }
    // Example: if chat_send is found but ll_back is missing, id is left at R.id.ll_back, so the
    // message carries that resource's full name from getResourceName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
