/*
 * Looks up each required widget of the activity_excel_community layout once and keeps it in a
 * public final field, so callers never need their own findViewById calls. The inflate overloads
 * build the view tree from that layout and pass its root to bind. bind searches below the root for
 * each ID in a fixed order. If any one is absent it throws a NullPointerException naming that ID
 * rather than returning a partly filled object. The root must be a RelativeLayout because bind
 * casts it, and nothing in the binding changes after construction.
 */
package com.norbetec.capi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norbetec.capi.R;

public final class ActivityExcelCommunityBinding implements ViewBinding {
  /**
   * The view handed to bind, returned unchanged by getRoot.
   */
  private final RelativeLayout rootView;

  public final Button addNotEmptySample;

  public final RadioButton addSampleData;

  /**
   * Holds the radio button with layout ID allSampe. Several fields here are named differently from
   * their layout IDs, so use the constructor's assignments to trace a field back to the XML.
   */
  public final RadioButton directSamplingRadio;

  public final LinearLayout btnBack;

  public final LinearLayout btnEdit;

  public final TextView btnTrackInfo;

  public final ConstraintLayout clTitle;

  public final TextView communityName;

  public final Button communityTakePhoto;

  /**
   * Holds the RadioGroup with ID community_type.
   */
  public final RadioGroup communityTypeGroup;

  public final EditText contacts;

  public final EditText contactsDuty;

  public final EditText contactsTell;

  public final Button cutBtn;

  /**
   * Holds the view with ID directSampeType, while directSamplingLayout below holds
   * directSampleLayout; the two are separate views.
   */
  public final LinearLayout importSampleLayout;

  public final LinearLayout directSamplingLayout;

  public final RadioGroup directSampleGroup;

  public final RadioButton doNotAddData;

  public final RadioGroup drawTypeGroup;

  /**
   * Holds the button with ID drawbyhand; electronicDrawRadio holds drawbysystem.
   */
  public final RadioButton handDrawRadio;

  public final RadioButton electronicDrawRadio;

  public final LinearLayout drawTypeLayout;

  public final EditText goOutNum;

  /**
   * Holds the radio button with ID house. The next four fields come from house_num,
   * house_num_layout, house_price and lin_price in that order.
   */
  public final RadioButton committeeRadio;

  public final EditText committeesNum;

  public final LinearLayout committeesNumLayout;

  public final EditText averagePrice;

  public final LinearLayout averagePriceLayout;

  /**
   * Holds the LinearLayout with ID linyadd.
   */
  public final LinearLayout formLayout;

  public final EditText outsidersNum;

  public final EditText remarks;

  public final EditText residentNum;

  public final ScrollView scrollview;

  public final EditText totalNum;

  /**
   * Holds the EditText with ID totalPeNum.
   */
  public final EditText totalPeopleNum;

  public final EditText vacancyRate;

  public final LinearLayout viewTop;

  /**
   * Holds the radio button with ID village.
   */
  public final RadioButton villageRadio;

  public final EditText villageNum;

  public final LinearLayout villageNumLayout;

  /**
   * Holds the RadioGroup with ID whetherAddData.
   */
  public final RadioGroup sampleDataGroup;

  /**
   * Private, so instances come only from bind, which has null-checked every widget argument before
   * calling. The parameters are positional and many share a type, so swapping two of the same type
   * would still compile but wire the wrong views.
   */
  private ActivityExcelCommunityBinding(RelativeLayout rootView, Button addNotEmptySample,
      RadioButton addSampleData, RadioButton allSampe, LinearLayout btnBack,
      LinearLayout btnEdit, TextView btnTrackInfo, ConstraintLayout clTitle,
      TextView communityName, Button communityTakePhoto, RadioGroup communityType,
      EditText contacts, EditText contactsDuty, EditText contactsTell,
      Button cutBtn, LinearLayout directSampeType, LinearLayout directSampleLayout,
      RadioGroup directsampleGroup, RadioButton doNotAddData, RadioGroup drawTypeGroup,
      RadioButton drawbyhand, RadioButton drawbysystem, LinearLayout drawtypeLayout,
      EditText goOutNum, RadioButton house, EditText houseNum,
      LinearLayout houseNumLayout, EditText housePrice, LinearLayout linPrice,
      LinearLayout linyadd, EditText outsidersNum, EditText remarks,
      EditText residentNum, ScrollView scrollview, EditText totalNum,
      EditText totalPeNum, EditText vacancyRate, LinearLayout viewTop,
      RadioButton village, EditText villageNum, LinearLayout villageNumLayout,
      RadioGroup whetherAddData) {
    this.rootView = rootView;
    this.addNotEmptySample = addNotEmptySample;
    this.addSampleData = addSampleData;
    this.directSamplingRadio = allSampe;
    this.btnBack = btnBack;
    this.btnEdit = btnEdit;
    this.btnTrackInfo = btnTrackInfo;
    this.clTitle = clTitle;
    this.communityName = communityName;
    this.communityTakePhoto = communityTakePhoto;
    this.communityTypeGroup = communityType;
    this.contacts = contacts;
    this.contactsDuty = contactsDuty;
    this.contactsTell = contactsTell;
    this.cutBtn = cutBtn;
    this.importSampleLayout = directSampeType;
    this.directSamplingLayout = directSampleLayout;
    this.directSampleGroup = directsampleGroup;
    this.doNotAddData = doNotAddData;
    this.drawTypeGroup = drawTypeGroup;
    this.handDrawRadio = drawbyhand;
    this.electronicDrawRadio = drawbysystem;
    this.drawTypeLayout = drawtypeLayout;
    this.goOutNum = goOutNum;
    this.committeeRadio = house;
    this.committeesNum = houseNum;
    this.committeesNumLayout = houseNumLayout;
    this.averagePrice = housePrice;
    this.averagePriceLayout = linPrice;
    this.formLayout = linyadd;
    this.outsidersNum = outsidersNum;
    this.remarks = remarks;
    this.residentNum = residentNum;
    this.scrollview = scrollview;
    this.totalNum = totalNum;
    this.totalPeopleNum = totalPeNum;
    this.vacancyRate = vacancyRate;
    this.viewTop = viewTop;
    this.villageRadio = village;
    this.villageNum = villageNum;
    this.villageNumLayout = villageNumLayout;
    this.sampleDataGroup = whetherAddData;
  }

  /**
   * Returns the same RelativeLayout that was passed to bind, narrowed from View by the covariant
   * return type.
   */
  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Works on a root that already exists, such as one from inflate. Each lookup searches the root's
   * descendants for one ID, and the first null result abandons the whole binding.
   */
  public static ActivityExcelCommunityBinding bind(View view) {
    // Declared outside the labeled block so that the throw after the block can read the last ID
    // tried.
    int id;
    // Any break leaves the block and skips the return, so control can reach the throw only through
    // a failed lookup.
    missingId: {
      // Lookups run top to bottom and the first missing view stops the scan, so only that ID is
      // reported even when later ones are also absent.
      id = R.id.addNotEmptySample;
      Button addNotEmptySample = ViewBindings.findChildViewById(view, id);
      if (addNotEmptySample == null) {
        break missingId;
      }

      id = R.id.addSampleData;
      RadioButton addSampleData = ViewBindings.findChildViewById(view, id);
      if (addSampleData == null) {
        break missingId;
      }

      id = R.id.allSampe;
      RadioButton allSampe = ViewBindings.findChildViewById(view, id);
      if (allSampe == null) {
        break missingId;
      }

      id = R.id.btnBack;
      LinearLayout btnBack = ViewBindings.findChildViewById(view, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnEdit;
      LinearLayout btnEdit = ViewBindings.findChildViewById(view, id);
      if (btnEdit == null) {
        break missingId;
      }

      id = R.id.btnTrackInfo;
      TextView btnTrackInfo = ViewBindings.findChildViewById(view, id);
      if (btnTrackInfo == null) {
        break missingId;
      }

      id = R.id.cl_title;
      ConstraintLayout clTitle = ViewBindings.findChildViewById(view, id);
      if (clTitle == null) {
        break missingId;
      }

      id = R.id.community_name;
      TextView communityName = ViewBindings.findChildViewById(view, id);
      if (communityName == null) {
        break missingId;
      }

      id = R.id.community_takePhoto;
      Button communityTakePhoto = ViewBindings.findChildViewById(view, id);
      if (communityTakePhoto == null) {
        break missingId;
      }

      id = R.id.community_type;
      RadioGroup communityType = ViewBindings.findChildViewById(view, id);
      if (communityType == null) {
        break missingId;
      }

      id = R.id.contacts;
      EditText contacts = ViewBindings.findChildViewById(view, id);
      if (contacts == null) {
        break missingId;
      }

      id = R.id.contacts_duty;
      EditText contactsDuty = ViewBindings.findChildViewById(view, id);
      if (contactsDuty == null) {
        break missingId;
      }

      id = R.id.contacts_tell;
      EditText contactsTell = ViewBindings.findChildViewById(view, id);
      if (contactsTell == null) {
        break missingId;
      }

      id = R.id.cutBtn;
      Button cutBtn = ViewBindings.findChildViewById(view, id);
      if (cutBtn == null) {
        break missingId;
      }

      id = R.id.directSampeType;
      LinearLayout directSampeType = ViewBindings.findChildViewById(view, id);
      if (directSampeType == null) {
        break missingId;
      }

      id = R.id.directSampleLayout;
      LinearLayout directSampleLayout = ViewBindings.findChildViewById(view, id);
      if (directSampleLayout == null) {
        break missingId;
      }

      id = R.id.directsampleGroup;
      RadioGroup directsampleGroup = ViewBindings.findChildViewById(view, id);
      if (directsampleGroup == null) {
        break missingId;
      }

      id = R.id.doNotAddData;
      RadioButton doNotAddData = ViewBindings.findChildViewById(view, id);
      if (doNotAddData == null) {
        break missingId;
      }

      id = R.id.drawTypeGroup;
      RadioGroup drawTypeGroup = ViewBindings.findChildViewById(view, id);
      if (drawTypeGroup == null) {
        break missingId;
      }

      id = R.id.drawbyhand;
      RadioButton drawbyhand = ViewBindings.findChildViewById(view, id);
      if (drawbyhand == null) {
        break missingId;
      }

      id = R.id.drawbysystem;
      RadioButton drawbysystem = ViewBindings.findChildViewById(view, id);
      if (drawbysystem == null) {
        break missingId;
      }

      id = R.id.drawtypeLayout;
      LinearLayout drawtypeLayout = ViewBindings.findChildViewById(view, id);
      if (drawtypeLayout == null) {
        break missingId;
      }

      id = R.id.go_out_num;
      EditText goOutNum = ViewBindings.findChildViewById(view, id);
      if (goOutNum == null) {
        break missingId;
      }

      id = R.id.house;
      RadioButton house = ViewBindings.findChildViewById(view, id);
      if (house == null) {
        break missingId;
      }

      id = R.id.house_num;
      EditText houseNum = ViewBindings.findChildViewById(view, id);
      if (houseNum == null) {
        break missingId;
      }

      id = R.id.house_num_layout;
      LinearLayout houseNumLayout = ViewBindings.findChildViewById(view, id);
      if (houseNumLayout == null) {
        break missingId;
      }

      id = R.id.house_price;
      EditText housePrice = ViewBindings.findChildViewById(view, id);
      if (housePrice == null) {
        break missingId;
      }

      id = R.id.lin_price;
      LinearLayout linPrice = ViewBindings.findChildViewById(view, id);
      if (linPrice == null) {
        break missingId;
      }

      id = R.id.linyadd;
      LinearLayout linyadd = ViewBindings.findChildViewById(view, id);
      if (linyadd == null) {
        break missingId;
      }

      id = R.id.outsiders_num;
      EditText outsidersNum = ViewBindings.findChildViewById(view, id);
      if (outsidersNum == null) {
        break missingId;
      }

      id = R.id.remarks;
      EditText remarks = ViewBindings.findChildViewById(view, id);
      if (remarks == null) {
        break missingId;
      }

      id = R.id.resident_num;
      EditText residentNum = ViewBindings.findChildViewById(view, id);
      if (residentNum == null) {
        break missingId;
      }

      id = R.id.scrollview;
      ScrollView scrollview = ViewBindings.findChildViewById(view, id);
      if (scrollview == null) {
        break missingId;
      }

      id = R.id.total_num;
      EditText totalNum = ViewBindings.findChildViewById(view, id);
      if (totalNum == null) {
        break missingId;
      }

      id = R.id.totalPeNum;
      EditText totalPeNum = ViewBindings.findChildViewById(view, id);
      if (totalPeNum == null) {
        break missingId;
      }

      id = R.id.vacancy_rate;
      EditText vacancyRate = ViewBindings.findChildViewById(view, id);
      if (vacancyRate == null) {
        break missingId;
      }

      id = R.id.view_top;
      LinearLayout viewTop = ViewBindings.findChildViewById(view, id);
      if (viewTop == null) {
        break missingId;
      }

      id = R.id.village;
      RadioButton village = ViewBindings.findChildViewById(view, id);
      if (village == null) {
        break missingId;
      }

      id = R.id.village_num;
      EditText villageNum = ViewBindings.findChildViewById(view, id);
      if (villageNum == null) {
        break missingId;
      }

      id = R.id.village_num_layout;
      LinearLayout villageNumLayout = ViewBindings.findChildViewById(view, id);
      if (villageNumLayout == null) {
        break missingId;
      }

      id = R.id.whetherAddData;
      RadioGroup whetherAddData = ViewBindings.findChildViewById(view, id);
      if (whetherAddData == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a RelativeLayout. The argument order
      // must match the constructor's parameter list exactly.
      return new ActivityExcelCommunityBinding((RelativeLayout) view, addNotEmptySample, addSampleData,
          allSampe, btnBack, btnEdit, btnTrackInfo, clTitle, communityName, communityTakePhoto,
          communityType, contacts, contactsDuty, contactsTell, cutBtn, directSampeType,
          directSampleLayout, directsampleGroup, doNotAddData, drawTypeGroup, drawbyhand,
          drawbysystem, drawtypeLayout, goOutNum, house, houseNum, houseNumLayout, housePrice,
          linPrice, linyadd, outsidersNum, remarks, residentNum, scrollview, totalNum, totalPeNum,
          vacancyRate, viewTop, village, villageNum, villageNumLayout, whetherAddData);
    }
    // For example, if contacts_duty is absent, every lookup from addNotEmptySample through
    // contacts succeeds. The break then leaves id equal to R.id.contacts_duty, and getResourceName
    // turns it into the full resource name shown in the message.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * With no parent, the inflater has nothing to generate LayoutParams from, so the layout_*
   * attributes on the root element are not applied.
   */
  public static ActivityExcelCommunityBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityExcelCommunityBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build the root's LayoutParams from it, but attachment is
    // always false here and is done separately below.
    View root = inflater.inflate(R.layout.activity_excel_community, parent, false);
    // When attachToParent is true, parent is dereferenced, so it must not be null.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a missing view throws while the root is already attached to
    // the parent.
    return bind(root);
  }
}
