/*
 * Binds the activity_directsampling layout, with a RelativeLayout root, to public fields whose
 * names mostly follow the view ids. inflate builds a detached tree from the layout and passes its
 * root to bind. bind resolves each required id in a fixed order, stopping at the first absent one,
 * and then hands every view to the private constructor in that same order. The resulting object
 * only holds final references to one view tree; a different tree needs its own binding from bind.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norbetec.capi.R;

public final class ActivityDirectsamplingBinding implements ViewBinding {
  /**
   * bind casts its argument to RelativeLayout to fill this, so a root of another type fails with
   * ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout addLayout;

  /**
   * allSamp and samplinged are typed RadioButton and sampeType RadioGroup; the layout must declare
   * those ids with matching types, or the typed assignments in bind throw ClassCastException.
   */
  @NonNull
  public final RadioButton allSamp;

  @NonNull
  public final ImageView backgroundView;

  @NonNull
  public final TextView btnDelete;

  @NonNull
  public final TextView btnEdite;

  /**
   * Bound from id btn_inPut; cancelButton and sureButton below come from cancelBtn and sureBtn.
   */
  @NonNull
  public final TextView btnInput;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final LinearLayout detailLinear;

  @NonNull
  public final EditText endNum;

  @NonNull
  public final ListView listview;

  @NonNull
  public final LinearLayout llBack;

  @NonNull
  public final RadioGroup sampeType;

  @NonNull
  public final RadioButton samplinged;

  @NonNull
  public final EditText startNum;

  @NonNull
  public final Button sureButton;

  @NonNull
  public final LinearLayout viewTop;

  @NonNull
  public final LinearLayout villageNumLayout;

  /**
   * Parameters are positional and several share a type, such as the EditTexts startNum and endNum
   * or the three TextViews, so a reordered argument in bind compiles but binds the wrong view.
   */
  private ActivityDirectsamplingBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout addLayout, @NonNull RadioButton allSamp,
      @NonNull ImageView backgroundView, @NonNull TextView btnDelete, @NonNull TextView btnEdite,
      @NonNull TextView btnInput, @NonNull Button cancelButton,
      @NonNull LinearLayout detailLinear, @NonNull EditText endNum, @NonNull ListView listview,
      @NonNull LinearLayout llBack, @NonNull RadioGroup sampeType,
      @NonNull RadioButton samplinged, @NonNull EditText startNum, @NonNull Button sureButton,
      @NonNull LinearLayout viewTop, @NonNull LinearLayout villageNumLayout) {
    this.rootView = rootView;
    this.addLayout = addLayout;
    this.allSamp = allSamp;
    this.backgroundView = backgroundView;
    this.btnDelete = btnDelete;
    this.btnEdite = btnEdite;
    this.btnInput = btnInput;
    this.cancelButton = cancelButton;
    this.detailLinear = detailLinear;
    this.endNum = endNum;
    this.listview = listview;
    this.llBack = llBack;
    this.sampeType = sampeType;
    this.samplinged = samplinged;
    this.startNum = startNum;
    this.sureButton = sureButton;
    this.viewTop = viewTop;
    this.villageNumLayout = villageNumLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDirectsamplingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDirectsamplingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given to the inflater only for layout parameters; attaching is done afterwards so
    // the returned root is the layout's own, and that step requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_directsampling, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDirectsamplingBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so that a missing view can be named in the exception.
    int id;
    // A failed check breaks to the code after this block with id still set to the view that was
    // not found, skipping the constructor.
    missingId: {
      // Checks run in this order, so with both start_num and end_num absent the message names
      // end_num, which is looked up first.
      id = R.id.addLayout;
      LinearLayout addLayout = ViewBindings.findChildViewById(rootView, id);
      if (addLayout == null) {
        break missingId;
      }

      id = R.id.all_samp;
      RadioButton allSamp = ViewBindings.findChildViewById(rootView, id);
      if (allSamp == null) {
        break missingId;
      }

      id = R.id.backgroundView;
      ImageView backgroundView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundView == null) {
        break missingId;
      }

      id = R.id.btn_delete;
      TextView btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btnEdite;
      TextView btnEdite = ViewBindings.findChildViewById(rootView, id);
      if (btnEdite == null) {
        break missingId;
      }

      id = R.id.btn_inPut;
      TextView btnInput = ViewBindings.findChildViewById(rootView, id);
      if (btnInput == null) {
        break missingId;
      }

      id = R.id.cancelBtn;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.detailLinear;
      LinearLayout detailLinear = ViewBindings.findChildViewById(rootView, id);
      if (detailLinear == null) {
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

      id = R.id.sampe_type;
      RadioGroup sampeType = ViewBindings.findChildViewById(rootView, id);
      if (sampeType == null) {
        break missingId;
      }

      id = R.id.samplinged;
      RadioButton samplinged = ViewBindings.findChildViewById(rootView, id);
      if (samplinged == null) {
        break missingId;
      }

      id = R.id.start_num;
      EditText startNum = ViewBindings.findChildViewById(rootView, id);
      if (startNum == null) {
        break missingId;
      }

      id = R.id.sureBtn;
      Button sureButton = ViewBindings.findChildViewById(rootView, id);
      if (sureButton == null) {
        break missingId;
      }

      id = R.id.view_top;
      LinearLayout viewTop = ViewBindings.findChildViewById(rootView, id);
      if (viewTop == null) {
        break missingId;
      }

      id = R.id.village_num_layout;
      LinearLayout villageNumLayout = ViewBindings.findChildViewById(rootView, id);
      if (villageNumLayout == null) {
        break missingId;
      }

      // Reached only when all lookups succeed, so every argument is non-null as the constructor's
      // annotations require.
      return new ActivityDirectsamplingBinding((RelativeLayout) rootView, addLayout, allSamp,
          backgroundView, btnDelete, btnEdite, btnInput, cancelButton, detailLinear, endNum,
          listview, llBack, sampeType, samplinged, startNum, sureButton, viewTop,
          villageNumLayout);
    }
    // getResourceName returns package:id/entry, so the message carries the layout id such as
    // id/btn_inPut rather than the field name btnInput.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
