/*
 * Maps the activity_examincommunity layout onto eleven typed child-view fields plus its
 * LinearLayout root. Construction always goes through bind, reached either directly for an
 * existing tree or through inflate, which inflates the layout detached and optionally adds it to a
 * parent first. bind resolves the ids in one fixed sequence and stops at the first absent one with
 * a NullPointerException, so every field of a returned binding refers to a found view.
 */
package com.norbetec.capi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norbetec.capi.R;

public final class ActivityExamincommunityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The view under btnEdit is typed as a CheckBox; the layout must declare a CheckBox or subclass
   * for that id, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final CheckBox btnEdit;

  @NonNull
  public final EditText commmunityDetail;

  @NonNull
  public final TextView communityName;

  @NonNull
  public final EditText communityRemark;

  @NonNull
  public final EditText contacts;

  @NonNull
  public final EditText contactsDuty;

  /**
   * contactsTell is a TextView, unlike the neighbouring contact fields, which are EditTexts, so it
   * is typed without the EditText methods.
   */
  @NonNull
  public final TextView contactsTell;

  @NonNull
  public final Button cutBtn;

  @NonNull
  public final EditText houseNum;

  @NonNull
  public final LinearLayout linBack;

  @NonNull
  public final RelativeLayout viewTop;

  private ActivityExamincommunityBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox btnEdit, @NonNull EditText commmunityDetail,
      @NonNull TextView communityName, @NonNull EditText communityRemark,
      @NonNull EditText contacts, @NonNull EditText contactsDuty, @NonNull TextView contactsTell,
      @NonNull Button cutBtn, @NonNull EditText houseNum, @NonNull LinearLayout linBack,
      @NonNull RelativeLayout viewTop) {
    this.rootView = rootView;
    this.btnEdit = btnEdit;
    this.commmunityDetail = commmunityDetail;
    this.communityName = communityName;
    this.communityRemark = communityRemark;
    this.contacts = contacts;
    this.contactsDuty = contactsDuty;
    this.contactsTell = contactsTell;
    this.cutBtn = cutBtn;
    this.houseNum = houseNum;
    this.linBack = linBack;
    this.viewTop = viewTop;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityExamincommunityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment; the caller must add getRoot() to a hierarchy
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExamincommunityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater, so the root itself is returned and bound; when
    // the flag is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.activity_examincommunity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityExamincommunityBinding bind(@NonNull View rootView) {
    int id;
    // A label on a plain block, not a loop: break missingId jumps straight to the exception code
    // with id holding the failed lookup, e.g. a missing cutBtn after the seven lookups before it
    // succeeded leaves id = R.id.cutBtn.
    missingId: {
      id = R.id.btnEdit;
      CheckBox btnEdit = ViewBindings.findChildViewById(rootView, id);
      if (btnEdit == null) {
        break missingId;
      }

      id = R.id.commmunity_detail;
      EditText commmunityDetail = ViewBindings.findChildViewById(rootView, id);
      if (commmunityDetail == null) {
        break missingId;
      }

      id = R.id.community_name;
      TextView communityName = ViewBindings.findChildViewById(rootView, id);
      if (communityName == null) {
        break missingId;
      }

      id = R.id.community_remark;
      EditText communityRemark = ViewBindings.findChildViewById(rootView, id);
      if (communityRemark == null) {
        break missingId;
      }

      id = R.id.contacts;
      EditText contacts = ViewBindings.findChildViewById(rootView, id);
      if (contacts == null) {
        break missingId;
      }

      id = R.id.contacts_duty;
      EditText contactsDuty = ViewBindings.findChildViewById(rootView, id);
      if (contactsDuty == null) {
        break missingId;
      }

      id = R.id.contacts_tell;
      TextView contactsTell = ViewBindings.findChildViewById(rootView, id);
      if (contactsTell == null) {
        break missingId;
      }

      id = R.id.cutBtn;
      Button cutBtn = ViewBindings.findChildViewById(rootView, id);
      if (cutBtn == null) {
        break missingId;
      }

      id = R.id.house_num;
      EditText houseNum = ViewBindings.findChildViewById(rootView, id);
      if (houseNum == null) {
        break missingId;
      }

      id = R.id.lin_back;
      LinearLayout linBack = ViewBindings.findChildViewById(rootView, id);
      if (linBack == null) {
        break missingId;
      }

      id = R.id.view_top;
      RelativeLayout viewTop = ViewBindings.findChildViewById(rootView, id);
      if (viewTop == null) {
        break missingId;
      }

      // Reached only when all eleven lookups returned non-null; the root cast requires the
      // inflated layout's top view to be a LinearLayout.
      return new ActivityExamincommunityBinding((LinearLayout) rootView, btnEdit, commmunityDetail,
          communityName, communityRemark, contacts, contactsDuty, contactsTell, cutBtn, houseNum,
          linBack, viewTop);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
