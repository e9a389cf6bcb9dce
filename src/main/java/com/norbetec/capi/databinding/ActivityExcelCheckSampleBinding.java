/*
 * Gives typed access to the activity_excel_check_sample layout: twenty-four required child views
 * and the LinearLayout root. inflate builds the tree detached, adds it to parent when asked, and
 * passes the root to bind; bind checks the ids one by one in a fixed order and throws a
 * NullPointerException naming the first absent one. Eighteen of the children are TextViews; the
 * rest are one EditText, two LinearLayouts, a ListView, a RelativeLayout and a
 * MySwipeRefreshLayout.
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

import com.norbetec.capi.R;
import com.norbetec.capi.ui.MySwipeRefreshLayout;

public final class ActivityExcelCheckSampleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * btnTrackInfo is typed as a TextView, not a Button, so the layout may declare a TextView or any
   * subclass for it.
   */
  @NonNull
  public final TextView btnTrackInfo;

  /**
   * buildingAddr is the only EditText among the children; the other text fields are plain
   * TextViews.
   */
  @NonNull
  public final EditText buildingAddr;

  @NonNull
  public final TextView buildingNum;

  @NonNull
  public final TextView currentUnit;

  @NonNull
  public final TextView doorNum;

  @NonNull
  public final TextView floorNum;

  @NonNull
  public final TextView houseNum;

  @NonNull
  public final TextView isCheck;

  @NonNull
  public final TextView isEmpty;

  @NonNull
  public final LinearLayout linBack;

  @NonNull
  public final LinearLayout linCheckSwitch;

  @NonNull
  public final ListView listview;

  @NonNull
  public final TextView mapStyle;

  @NonNull
  public final TextView no;

  @NonNull
  public final TextView reBuildMark;

  @NonNull
  public final TextView reMark;

  @NonNull
  public final MySwipeRefreshLayout refreshLayout;

  @NonNull
  public final TextView sampType;

  @NonNull
  public final TextView takePhoto;

  @NonNull
  public final TextView tvClear;

  @NonNull
  public final TextView tvDirectCheck;

  @NonNull
  public final TextView tvDrawCheck;

  @NonNull
  public final RelativeLayout viewTop;

  @NonNull
  public final TextView villageName;

  /**
   * The constructor is private; instances come only from bind, which supplies all twenty-five
   * views after checking each child.
   */
  private ActivityExcelCheckSampleBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnTrackInfo, @NonNull EditText buildingAddr,
      @NonNull TextView buildingNum, @NonNull TextView currentUnit, @NonNull TextView doorNum,
      @NonNull TextView floorNum, @NonNull TextView houseNum, @NonNull TextView isCheck,
      @NonNull TextView isEmpty, @NonNull LinearLayout linBack,
      @NonNull LinearLayout linCheckSwitch, @NonNull ListView listview,
      @NonNull TextView mapStyle, @NonNull TextView no, @NonNull TextView reBuildMark,
      @NonNull TextView reMark, @NonNull MySwipeRefreshLayout refreshLayout,
      @NonNull TextView sampType, @NonNull TextView takePhoto, @NonNull TextView tvClear,
      @NonNull TextView tvDirectCheck, @NonNull TextView tvDrawCheck,
      @NonNull RelativeLayout viewTop, @NonNull TextView villageName) {
    this.rootView = rootView;
    this.btnTrackInfo = btnTrackInfo;
    this.buildingAddr = buildingAddr;
    this.buildingNum = buildingNum;
    this.currentUnit = currentUnit;
    this.doorNum = doorNum;
    this.floorNum = floorNum;
    this.houseNum = houseNum;
    this.isCheck = isCheck;
    this.isEmpty = isEmpty;
    this.linBack = linBack;
    this.linCheckSwitch = linCheckSwitch;
    this.listview = listview;
    this.mapStyle = mapStyle;
    this.no = no;
    this.reBuildMark = reBuildMark;
    this.reMark = reMark;
    this.refreshLayout = refreshLayout;
    this.sampType = sampType;
    this.takePhoto = takePhoto;
    this.tvClear = tvClear;
    this.tvDirectCheck = tvDirectCheck;
    this.tvDrawCheck = tvDrawCheck;
    this.viewTop = viewTop;
    this.villageName = villageName;
  }

  /**
   * Returns the view given to bind, cast to LinearLayout, so getRoot() is the very view that was
   * bound.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityExcelCheckSampleBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflate with a null parent and no attaching; the resulting root is detached
    // and has no parent-derived layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExcelCheckSampleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself; attaching by addView afterwards keeps the bound
    // view the layout root rather than the parent, and requires a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_excel_check_sample, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityExcelCheckSampleBinding bind(@NonNull View rootView) {
    int id;
    // Lookups follow a fixed order; a break leaves id at the failing id, so with tvClear absent
    // the exception names tv_clear and the remaining lookups are skipped.
    missingId: {
      id = R.id.btnTrackInfo;
      TextView btnTrackInfo = ViewBindings.findChildViewById(rootView, id);
      if (btnTrackInfo == null) {
        break missingId;
      }

      id = R.id.buildingAddr;
      EditText buildingAddr = ViewBindings.findChildViewById(rootView, id);
      if (buildingAddr == null) {
        break missingId;
      }

      id = R.id.buildingNum;
      TextView buildingNum = ViewBindings.findChildViewById(rootView, id);
      if (buildingNum == null) {
        break missingId;
      }

      id = R.id.currentUnit;
      TextView currentUnit = ViewBindings.findChildViewById(rootView, id);
      if (currentUnit == null) {
        break missingId;
      }

      id = R.id.doorNum;
      TextView doorNum = ViewBindings.findChildViewById(rootView, id);
      if (doorNum == null) {
        break missingId;
      }

      id = R.id.floorNum;
      TextView floorNum = ViewBindings.findChildViewById(rootView, id);
      if (floorNum == null) {
        break missingId;
      }

      id = R.id.houseNum;
      TextView houseNum = ViewBindings.findChildViewById(rootView, id);
      if (houseNum == null) {
        break missingId;
      }

      id = R.id.isCheck;
      TextView isCheck = ViewBindings.findChildViewById(rootView, id);
      if (isCheck == null) {
        break missingId;
      }

      id = R.id.isEmpty;
      TextView isEmpty = ViewBindings.findChildViewById(rootView, id);
      if (isEmpty == null) {
        break missingId;
      }

      id = R.id.linBack;
      LinearLayout linBack = ViewBindings.findChildViewById(rootView, id);
      if (linBack == null) {
        break missingId;
      }

      // linBack is looked up just before this one; the order of lookups decides which missing id
      // is reported when several are absent.
      id = R.id.linCheckSwitch;
      LinearLayout linCheckSwitch = ViewBindings.findChildViewById(rootView, id);
      if (linCheckSwitch == null) {
        break missingId;
      }

      id = R.id.listview;
      ListView listview = ViewBindings.findChildViewById(rootView, id);
      if (listview == null) {
        break missingId;
      }

      id = R.id.mapStyle;
      TextView mapStyle = ViewBindings.findChildViewById(rootView, id);
      if (mapStyle == null) {
        break missingId;
      }

      id = R.id.no;
      TextView no = ViewBindings.findChildViewById(rootView, id);
      if (no == null) {
        break missingId;
      }

      id = R.id.reBuildMark;
      TextView reBuildMark = ViewBindings.findChildViewById(rootView, id);
      if (reBuildMark == null) {
        break missingId;
      }

      id = R.id.reMark;
      TextView reMark = ViewBindings.findChildViewById(rootView, id);
      if (reMark == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      // findChildViewById is generic, so the result is cast to MySwipeRefreshLayout at this
      // assignment; a view of another class under refreshLayout throws ClassCastException instead
      // of yielding null.
      MySwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.sampType;
      TextView sampType = ViewBindings.findChildViewById(rootView, id);
      if (sampType == null) {
        break missingId;
      }

      id = R.id.takePhoto;
      TextView takePhoto = ViewBindings.findChildViewById(rootView, id);
      if (takePhoto == null) {
        break missingId;
      }

      id = R.id.tv_clear;
      TextView tvClear = ViewBindings.findChildViewById(rootView, id);
      if (tvClear == null) {
        break missingId;
      }

      id = R.id.tvDirectCheck;
      TextView tvDirectCheck = ViewBindings.findChildViewById(rootView, id);
      if (tvDirectCheck == null) {
        break missingId;
      }

      id = R.id.tvDrawCheck;
      TextView tvDrawCheck = ViewBindings.findChildViewById(rootView, id);
      if (tvDrawCheck == null) {
        break missingId;
      }

      id = R.id.view_top;
      RelativeLayout viewTop = ViewBindings.findChildViewById(rootView, id);
      if (viewTop == null) {
        break missingId;
      }

      id = R.id.villageName;
      TextView villageName = ViewBindings.findChildViewById(rootView, id);
      if (villageName == null) {
        break missingId;
      }

      // All twenty-four lookups have succeeded at this point; rootView is cast to LinearLayout for
      // the root field, so a different top-level layout type fails here with ClassCastException.
      return new ActivityExcelCheckSampleBinding((LinearLayout) rootView, btnTrackInfo, buildingAddr,
          buildingNum, currentUnit, doorNum, floorNum, houseNum, isCheck, isEmpty, linBack,
          linCheckSwitch, listview, mapStyle, no, reBuildMark, reMark, refreshLayout, sampType,
          takePhoto, tvClear, tvDirectCheck, tvDrawCheck, viewTop, villageName);
    }
    // Reached only via break: getResourceName maps the failing id to its package:id/name form for
    // the message, e.g. a missing view_top yields a name ending in id/view_top.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is unchecked, so callers of inflate and bind need no catch, and a
    // layout missing any required id fails as soon as it is bound.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
