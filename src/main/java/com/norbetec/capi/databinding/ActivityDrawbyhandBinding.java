/*
 * Binds the activity_drawbyhand layout into typed fields, one for each of eleven required child
 * views plus the LinearLayout root. inflate creates the view tree without attaching it, optionally
 * adds it to the given parent, then delegates to bind; bind can also be called on a tree inflated
 * elsewhere. Lookups run in a fixed order and the first absent id aborts with a
 * NullPointerException, so no partially filled binding is returned.
 */
package com.norbetec.capi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norbetec.capi.R;

public final class ActivityDrawbyhandBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout addLayout;

  /**
   * Bound from the layout id btnEdite, so the field name and the id differ; searches for the id in
   * the layout must use btnEdite.
   */
  @NonNull
  public final ImageView btnEdit;

  @NonNull
  public final Button cancelBtn;

  @NonNull
  public final TextView clearData;

  @NonNull
  public final EditText endNum;

  @NonNull
  public final ListView listview;

  @NonNull
  public final LinearLayout llBack;

  @NonNull
  public final EditText startNum;

  @NonNull
  public final Button sureBtn;

  @NonNull
  public final RelativeLayout viewTop;

  @NonNull
  public final LinearLayout villageNumLayout;

  private ActivityDrawbyhandBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout addLayout, @NonNull ImageView btnEdit, @NonNull Button cancelBtn,
      @NonNull TextView clearData, @NonNull EditText endNum, @NonNull ListView listview,
      @NonNull LinearLayout llBack, @NonNull EditText startNum, @NonNull Button sureBtn,
      @NonNull RelativeLayout viewTop, @NonNull LinearLayout villageNumLayout) {
    this.rootView = rootView;
    this.addLayout = addLayout;
    this.btnEdit = btnEdit;
    this.cancelBtn = cancelBtn;
    this.clearData = clearData;
    this.endNum = endNum;
    this.listview = listview;
    this.llBack = llBack;
    this.startNum = startNum;
    this.sureBtn = sureBtn;
    this.viewTop = viewTop;
    this.villageNumLayout = villageNumLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDrawbyhandBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout parameters from, so the XML
    // root's layout_ attributes are not applied to the returned view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDrawbyhandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_drawbyhand, parent, false);
    // Attaching is done here by addView instead of by the inflater; a true flag with a null parent
    // throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDrawbyhandBinding bind(@NonNull View rootView) {
    int id;
    // The first absent view ends the block with id left at that view's id; e.g. if btnEdite is
    // absent the later ids are never checked and the message names btnEdite.
    missingId: {
      id = R.id.addLayout;
      LinearLayout addLayout = ViewBindings.findChildViewById(rootView, id);
      if (addLayout == null) {
        break missingId;
      }

      id = R.id.btnEdite;
      ImageView btnEdit = ViewBindings.findChildViewById(rootView, id);
      if (btnEdit == null) {
        break missingId;
      }

      id = R.id.cancelBtn;
      Button cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.clearData;
      TextView clearData = ViewBindings.findChildViewById(rootView, id);
      if (clearData == null) {
        break missingId;
      }

      id = R.id.end_num;
      EditText endNum = ViewBindings.findChildViewById(rootView, id);
      if (endNum == null) {
        break missingId;
      }

      id = R.id.listview;
      ListView listview = ViewBindings.findChildViewById(rootView, id);
      if (listview == null) {
        break missingId;
      }

      id = R.id.ll_back;
      LinearLayout llBack = ViewBindings.findChildViewById(rootView, id);
      if (llBack == null) {
        break missingId;
      }

      id = R.id.start_num;
      EditText startNum = ViewBindings.findChildViewById(rootView, id);
      if (startNum == null) {
        break missingId;
      }

      id = R.id.sureBtn;
      Button sureBtn = ViewBindings.findChildViewById(rootView, id);
      if (sureBtn == null) {
        break missingId;
      }

      id = R.id.view_top;
      RelativeLayout viewTop = ViewBindings.findChildViewById(rootView, id);
      if (viewTop == null) {
        break missingId;
      }

      id = R.id.village_num_layout;
      LinearLayout villageNumLayout = ViewBindings.findChildViewById(rootView, id);
      if (villageNumLayout == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root type throws
      // ClassCastException here, after all child lookups have succeeded.
      return new ActivityDrawbyhandBinding((LinearLayout) rootView, addLayout, btnEdit, cancelBtn,
          clearData, endNum, listview, llBack, startNum, sureBtn, viewTop, villageNumLayout);
    }
    // getResourceName turns the stored id into its full package:type/entry name, and the exception
    // reports that name rather than the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
