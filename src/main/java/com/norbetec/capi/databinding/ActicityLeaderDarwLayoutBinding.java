package com.norbetec.capi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norbetec.capi.R;

/**
 * Binding for R.layout.acticity_leader_darw_layout (the drawing leader's two web pages).
 */
public final class ActicityLeaderDarwLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout viewTop;

  @NonNull
  public final LinearLayout linearBack;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView imgTitle;

  @NonNull
  public final FrameLayout frameLayoutLeader;

  @NonNull
  public final LinearLayout dutyContainer;

  @NonNull
  public final ImageView imgDuty;

  @NonNull
  public final TextView dutyText;

  @NonNull
  public final LinearLayout checkContainer;

  @NonNull
  public final ImageView imgCheck;

  @NonNull
  public final TextView checkText;

  private ActicityLeaderDarwLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout viewTop, @NonNull LinearLayout linearBack, @NonNull TextView titleText,
      @NonNull ImageView imgTitle, @NonNull FrameLayout frameLayoutLeader,
      @NonNull LinearLayout dutyContainer, @NonNull ImageView imgDuty, @NonNull TextView dutyText,
      @NonNull LinearLayout checkContainer, @NonNull ImageView imgCheck,
      @NonNull TextView checkText) {
    this.rootView = rootView;
    this.viewTop = viewTop;
    this.linearBack = linearBack;
    this.titleText = titleText;
    this.imgTitle = imgTitle;
    this.frameLayoutLeader = frameLayoutLeader;
    this.dutyContainer = dutyContainer;
    this.imgDuty = imgDuty;
    this.dutyText = dutyText;
    this.checkContainer = checkContainer;
    this.imgCheck = imgCheck;
    this.checkText = checkText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActicityLeaderDarwLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActicityLeaderDarwLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.acticity_leader_darw_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActicityLeaderDarwLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.view_top;
      LinearLayout viewTop = ViewBindings.findChildViewById(rootView, id);
      if (viewTop == null) {
        break missingId;
      }

      id = R.id.linBack;
      LinearLayout linearBack = ViewBindings.findChildViewById(rootView, id);
      if (linearBack == null) {
        break missingId;
      }

      id = R.id.title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.img_title;
      ImageView imgTitle = ViewBindings.findChildViewById(rootView, id);
      if (imgTitle == null) {
        break missingId;
      }

      id = R.id.frameLayout_leader;
      FrameLayout frameLayoutLeader = ViewBindings.findChildViewById(rootView, id);
      if (frameLayoutLeader == null) {
        break missingId;
      }

      id = R.id.ll_duty;
      LinearLayout dutyContainer = ViewBindings.findChildViewById(rootView, id);
      if (dutyContainer == null) {
        break missingId;
      }

      id = R.id.img_duty;
      ImageView imgDuty = ViewBindings.findChildViewById(rootView, id);
      if (imgDuty == null) {
        break missingId;
      }

      id = R.id.tv_duty;
      TextView dutyText = ViewBindings.findChildViewById(rootView, id);
      if (dutyText == null) {
        break missingId;
      }

      id = R.id.ll_check;
      LinearLayout checkContainer = ViewBindings.findChildViewById(rootView, id);
      if (checkContainer == null) {
        break missingId;
      }

      id = R.id.img_check;
      ImageView imgCheck = ViewBindings.findChildViewById(rootView, id);
      if (imgCheck == null) {
        break missingId;
      }

      id = R.id.tv_check;
      TextView checkText = ViewBindings.findChildViewById(rootView, id);
      if (checkText == null) {
        break missingId;
      }

      return new ActicityLeaderDarwLayoutBinding((RelativeLayout) rootView, viewTop, linearBack,
          titleText, imgTitle, frameLayoutLeader, dutyContainer, imgDuty, dutyText, checkContainer,
          imgCheck, checkText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
