/*
 * Binds the activity_community_strategy form layout, whose root is a LinearLayout, exposing its
 * text views, edit boxes and buttons as public fields. inflate produces a detached view tree and
 * passes its root to bind. bind looks up each required id in a fixed order and, once all are
 * found, passes them to the private constructor in that same order. The first id that cannot be
 * found stops the lookups and is named in a NullPointerException, so callers never get a binding
 * with unset views. Several fields are renamed from their ids, so match against the layout by id.
 */
package com.norbetec.capi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norbetec.capi.R;

public final class ActivityCommunityStrategyBinding implements ViewBinding {
  /**
   * Root returned by getRoot; bind casts the supplied view to LinearLayout, which throws
   * ClassCastException for a layout with any other root type.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound from the TextView with id Area; there is no id named regionText.
   */
  @NonNull
  public final TextView regionText;

  @NonNull
  public final EditText attentionsEdit;

  /**
   * Bound from id CommunityName.
   */
  @NonNull
  public final TextView communityText;

  @NonNull
  public final EditText contactFeatureEdit;

  @NonNull
  public final EditText contactProcessEdit;

  @NonNull
  public final EditText cooperateEdit;

  @NonNull
  public final EditText hotelNameEdit;

  @NonNull
  public final EditText leadCellphoneEdit;

  @NonNull
  public final EditText leadDutyEdit;

  @NonNull
  public final EditText leadEmailEdit;

  @NonNull
  public final EditText leadNameEdit;

  @NonNull
  public final EditText otherNeedsEdit;

  @NonNull
  public final EditText otherOneCellEdit;

  @NonNull
  public final EditText otherOneDutyEdit;

  @NonNull
  public final EditText otherOneNameEdit;

  @NonNull
  public final EditText otherTwoCellEdit;

  @NonNull
  public final EditText otherTwoDutyEdit;

  @NonNull
  public final EditText otherTwoNameEdit;

  @NonNull
  public final EditText payToUserEdit;

  @NonNull
  public final EditText payWorkMoneyEdit;

  @NonNull
  public final EditText spendTimeEdit;

  /**
   * Bound from id SubmitterName, so renaming that id in the layout breaks bind, while renaming
   * this field does not.
   */
  @NonNull
  public final TextView userNameText;

  @NonNull
  public final EditText tripModeEdit;

  /**
   * Taken from the LinearLayout with id btnEdit; backButton below comes from ll_back and
   * saveButton from saveBtn.
   */
  @NonNull
  public final LinearLayout editButton;

  @NonNull
  public final LinearLayout backButton;

  @NonNull
  public final Button saveButton;

  /**
   * Comes from id view_top, which this layout must declare as a RelativeLayout; a LinearLayout
   * under that id would fail the typed assignment in bind with a ClassCastException.
   */
  @NonNull
  public final RelativeLayout titleBar;

  /**
   * Parameters are positional and most share the EditText type, so swapping two of them in bind's
   * call still compiles but wires a field to the wrong box; keep this list, the lookup order and
   * the assignments aligned.
   */
  private ActivityCommunityStrategyBinding(@NonNull LinearLayout rootView, @NonNull TextView Area,
      @NonNull EditText Attentions, @NonNull TextView CommunityName,
      @NonNull EditText ContactFeature, @NonNull EditText ContactProcess,
      @NonNull EditText Cooperate, @NonNull EditText HotelName, @NonNull EditText LeadCellphone,
      @NonNull EditText LeadDuty, @NonNull EditText LeadEmail, @NonNull EditText LeadName,
      @NonNull EditText OtherNeeds, @NonNull EditText OtherOneCell, @NonNull EditText OtherOneDuty,
      @NonNull EditText OtherOneName, @NonNull EditText OtherTwoCell,
      @NonNull EditText OtherTwoDuty, @NonNull EditText OtherTwoName,
      @NonNull EditText PayToUser, @NonNull EditText PayWorkMoney, @NonNull EditText SpendTime,
      @NonNull TextView SubmitterName, @NonNull EditText TripMode, @NonNull LinearLayout btnEdit,
      @NonNull LinearLayout llBack, @NonNull Button saveButton,
      @NonNull RelativeLayout viewTop) {
    this.rootView = rootView;
    this.regionText = Area;
    this.attentionsEdit = Attentions;
    this.communityText = CommunityName;
    this.contactFeatureEdit = ContactFeature;
    this.contactProcessEdit = ContactProcess;
    this.cooperateEdit = Cooperate;
    this.hotelNameEdit = HotelName;
    this.leadCellphoneEdit = LeadCellphone;
    this.leadDutyEdit = LeadDuty;
    this.leadEmailEdit = LeadEmail;
    this.leadNameEdit = LeadName;
    this.otherNeedsEdit = OtherNeeds;
    this.otherOneCellEdit = OtherOneCell;
    this.otherOneDutyEdit = OtherOneDuty;
    this.otherOneNameEdit = OtherOneName;
    this.otherTwoCellEdit = OtherTwoCell;
    this.otherTwoDutyEdit = OtherTwoDuty;
    this.otherTwoNameEdit = OtherTwoName;
    this.payToUserEdit = PayToUser;
    this.payWorkMoneyEdit = PayWorkMoney;
    this.spendTimeEdit = SpendTime;
    this.userNameText = SubmitterName;
    this.tripModeEdit = TripMode;
    this.editButton = btnEdit;
    this.backButton = llBack;
    this.saveButton = saveButton;
    this.titleBar = viewTop;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCommunityStrategyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCommunityStrategyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the layout's own root, which bind needs; parent only
    // supplies layout parameters, and it must be non-null when attachToParent is true because the
    // root is then added to it.
    View root = inflater.inflate(R.layout.activity_community_strategy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCommunityStrategyBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so that a missing view can be named in the exception.
    int id;
    // A break from any check leaves this block with id naming the absent view, skipping the
    // constructor call.
    missingId: {
      // Lookups run in this fixed order, so when several ids are missing the exception names the
      // earliest; a layout lacking both Cooperate and TripMode reports Cooperate.
      id = R.id.Area;
      TextView Area = ViewBindings.findChildViewById(rootView, id);
      if (Area == null) {
        break missingId;
      }

      id = R.id.Attentions;
      // findChildViewById returns a generic type, so a view under this id that is not an EditText
      // fails with ClassCastException at this assignment rather than with the missing-view
      // exception.
      EditText Attentions = ViewBindings.findChildViewById(rootView, id);
      if (Attentions == null) {
        break missingId;
      }

      id = R.id.CommunityName;
      TextView CommunityName = ViewBindings.findChildViewById(rootView, id);
      if (CommunityName == null) {
        break missingId;
      }

      id = R.id.ContactFeature;
      EditText ContactFeature = ViewBindings.findChildViewById(rootView, id);
      if (ContactFeature == null) {
        break missingId;
      }

      id = R.id.ContactProcess;
      EditText ContactProcess = ViewBindings.findChildViewById(rootView, id);
      if (ContactProcess == null) {
        break missingId;
      }

      id = R.id.Cooperate;
      EditText Cooperate = ViewBindings.findChildViewById(rootView, id);
      if (Cooperate == null) {
        break missingId;
      }

      id = R.id.HotelName;
      EditText HotelName = ViewBindings.findChildViewById(rootView, id);
      if (HotelName == null) {
        break missingId;
      }

      id = R.id.LeadCellphone;
      EditText LeadCellphone = ViewBindings.findChildViewById(rootView, id);
      if (LeadCellphone == null) {
        break missingId;
      }

      id = R.id.LeadDuty;
      EditText LeadDuty = ViewBindings.findChildViewById(rootView, id);
      if (LeadDuty == null) {
        break missingId;
      }

      id = R.id.LeadEmail;
      EditText LeadEmail = ViewBindings.findChildViewById(rootView, id);
      if (LeadEmail == null) {
        break missingId;
      }

      id = R.id.LeadName;
      EditText LeadName = ViewBindings.findChildViewById(rootView, id);
      if (LeadName == null) {
        break missingId;
      }

      id = R.id.OtherNeeds;
      EditText OtherNeeds = ViewBindings.findChildViewById(rootView, id);
      if (OtherNeeds == null) {
        break missingId;
      }

      id = R.id.OtherOneCell;
      EditText OtherOneCell = ViewBindings.findChildViewById(rootView, id);
      if (OtherOneCell == null) {
        break missingId;
      }

      id = R.id.OtherOneDuty;
      EditText OtherOneDuty = ViewBindings.findChildViewById(rootView, id);
      if (OtherOneDuty == null) {
        break missingId;
      }

      id = R.id.OtherOneName;
      EditText OtherOneName = ViewBindings.findChildViewById(rootView, id);
      if (OtherOneName == null) {
        break missingId;
      }

      id = R.id.OtherTwoCell;
      EditText OtherTwoCell = ViewBindings.findChildViewById(rootView, id);
      if (OtherTwoCell == null) {
        break missingId;
      }

      id = R.id.OtherTwoDuty;
      EditText OtherTwoDuty = ViewBindings.findChildViewById(rootView, id);
      if (OtherTwoDuty == null) {
        break missingId;
      }

      id = R.id.OtherTwoName;
      EditText OtherTwoName = ViewBindings.findChildViewById(rootView, id);
      if (OtherTwoName == null) {
        break missingId;
      }

      id = R.id.PayToUser;
      EditText PayToUser = ViewBindings.findChildViewById(rootView, id);
      if (PayToUser == null) {
        break missingId;
      }

      id = R.id.PayWorkMoney;
      EditText PayWorkMoney = ViewBindings.findChildViewById(rootView, id);
      if (PayWorkMoney == null) {
        break missingId;
      }

      id = R.id.SpendTime;
      EditText SpendTime = ViewBindings.findChildViewById(rootView, id);
      if (SpendTime == null) {
        break missingId;
      }

      id = R.id.SubmitterName;
      TextView SubmitterName = ViewBindings.findChildViewById(rootView, id);
      if (SubmitterName == null) {
        break missingId;
      }

      id = R.id.TripMode;
      EditText TripMode = ViewBindings.findChildViewById(rootView, id);
      if (TripMode == null) {
        break missingId;
      }

      id = R.id.btnEdit;
      LinearLayout btnEdit = ViewBindings.findChildViewById(rootView, id);
      if (btnEdit == null) {
        break missingId;
      }

      id = R.id.ll_back;
      LinearLayout llBack = ViewBindings.findChildViewById(rootView, id);
      if (llBack == null) {
        break missingId;
      }

      id = R.id.saveBtn;
      Button saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.view_top;
      RelativeLayout viewTop = ViewBindings.findChildViewById(rootView, id);
      if (viewTop == null) {
        break missingId;
      }

      // Reached only when every lookup found its view, so all arguments satisfy the constructor's
      // non-null annotations; Area reaches regionText and SubmitterName reaches userNameText
      // through position alone.
      return new ActivityCommunityStrategyBinding((LinearLayout) rootView, Area, Attentions,
          CommunityName, ContactFeature, ContactProcess, Cooperate, HotelName, LeadCellphone,
          LeadDuty, LeadEmail, LeadName, OtherNeeds, OtherOneCell, OtherOneDuty, OtherOneName,
          OtherTwoCell, OtherTwoDuty, OtherTwoName, PayToUser, PayWorkMoney, SpendTime,
          SubmitterName, TripMode, btnEdit, llBack, saveButton, viewTop);
    }
    // The resource name has the form package:id/entry, so the message shows the raw id, such as
    // id/LeadEmail, not the field name leadEmailEdit.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
