/*
 * Binds the user detail screen to typed fields. inflate builds R.layout.activity_user_detail, and
 * bind looks up fifteen views by id and hands them, with the root cast to RelativeLayout, to the
 * private constructor. Callers fill the text and image views and wire the log-out Button through
 * the public final fields. userPhoto is typed as RoundImageView from the app's ui package.
 */
package com.norbetec.capi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norbetec.capi.R;
import com.norbetec.capi.ui.RoundImageView;

public final class ActivityUserDetailBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * background is bound to the id backgroundView, so the field name and the layout id differ.
   */
  @NonNull
  public final ImageView background;

  @NonNull
  public final LinearLayout linDuty;

  @NonNull
  public final LinearLayout linPhone;

  @NonNull
  public final LinearLayout llBack;

  @NonNull
  public final Button logOut;

  @NonNull
  public final TextView memberInfoDuty;

  @NonNull
  public final TextView memberInfoEmail;

  @NonNull
  public final TextView memberInfoGid;

  @NonNull
  public final TextView memberInfoProjectId;

  @NonNull
  public final ImageView qrCode;

  @NonNull
  public final TextView textTel;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView userName;

  @NonNull
  public final RoundImageView userPhoto;

  /**
   * rootLayout is not the root. It holds the LinearLayout with id view_top, while getRoot returns
   * the RelativeLayout kept in rootView.
   */
  @NonNull
  public final LinearLayout rootLayout;

  private ActivityUserDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView background, @NonNull LinearLayout linDuty,
      @NonNull LinearLayout linPhone, @NonNull LinearLayout llBack, @NonNull Button logOut,
      @NonNull TextView memberInfoDuty, @NonNull TextView memberInfoEmail,
      @NonNull TextView memberInfoGid, @NonNull TextView memberInfoProjectId,
      @NonNull ImageView qrCode, @NonNull TextView textTel, @NonNull TextView title,
      @NonNull TextView userName, @NonNull RoundImageView userPhoto,
      @NonNull LinearLayout rootLayout) {
    this.rootView = rootView;
    this.background = background;
    this.linDuty = linDuty;
    this.linPhone = linPhone;
    this.llBack = llBack;
    this.logOut = logOut;
    this.memberInfoDuty = memberInfoDuty;
    this.memberInfoEmail = memberInfoEmail;
    this.memberInfoGid = memberInfoGid;
    this.memberInfoProjectId = memberInfoProjectId;
    this.qrCode = qrCode;
    this.textTel = textTel;
    this.title = title;
    this.userName = userName;
    this.userPhoto = userPhoto;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is not attached and gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here and done by hand below, so bind receives the inflated RelativeLayout
    // instead of the parent.
    View root = inflater.inflate(R.layout.activity_user_detail, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // id is set before each lookup, so a break leaves it naming the first missing view. For
    // example, if log_out is absent, id holds R.id.log_out, and member_info_duty and later ids are
    // never looked up.
    missingId: {
      id = R.id.backgroundView;
      ImageView background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.lin_duty;
      LinearLayout linDuty = ViewBindings.findChildViewById(rootView, id);
      if (linDuty == null) {
        break missingId;
      }

      id = R.id.lin_phone;
      LinearLayout linPhone = ViewBindings.findChildViewById(rootView, id);
      if (linPhone == null) {
        break missingId;
      }

      id = R.id.ll_back;
      LinearLayout llBack = ViewBindings.findChildViewById(rootView, id);
      if (llBack == null) {
        break missingId;
      }

      id = R.id.log_out;
      Button logOut = ViewBindings.findChildViewById(rootView, id);
      if (logOut == null) {
        break missingId;
      }

      id = R.id.member_info_duty;
      TextView memberInfoDuty = ViewBindings.findChildViewById(rootView, id);
      if (memberInfoDuty == null) {
        break missingId;
      }

      id = R.id.member_info_email;
      TextView memberInfoEmail = ViewBindings.findChildViewById(rootView, id);
      if (memberInfoEmail == null) {
        break missingId;
      }

      id = R.id.member_info_gid;
      TextView memberInfoGid = ViewBindings.findChildViewById(rootView, id);
      if (memberInfoGid == null) {
        break missingId;
      }

      id = R.id.member_info_projectId;
      TextView memberInfoProjectId = ViewBindings.findChildViewById(rootView, id);
      if (memberInfoProjectId == null) {
        break missingId;
      }

      id = R.id.qrCode;
      ImageView qrCode = ViewBindings.findChildViewById(rootView, id);
      if (qrCode == null) {
        break missingId;
      }

      id = R.id.text_tel;
      TextView textTel = ViewBindings.findChildViewById(rootView, id);
      if (textTel == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.user_name;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.user_photo;
      // The lookup result is assigned to RoundImageView, so a user_photo view of another class
      // fails here with a ClassCastException, not with the missing-view message.
      RoundImageView userPhoto = ViewBindings.findChildViewById(rootView, id);
      if (userPhoto == null) {
        break missingId;
      }

      id = R.id.view_top;
      // Looked up by view_top but stored as rootLayout; renaming either side must keep this
      // pairing.
      LinearLayout rootLayout = ViewBindings.findChildViewById(rootView, id);
      if (rootLayout == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed in is not a RelativeLayout.
      return new ActivityUserDetailBinding((RelativeLayout) rootView, background, linDuty,
          linPhone, llBack, logOut, memberInfoDuty, memberInfoEmail, memberInfoGid,
          memberInfoProjectId, qrCode, textTel, title, userName, userPhoto, rootLayout);
    }
    // getResourceName turns id into a package:id/entry name, such as one ending in id/log_out, so
    // the message names the layout id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
