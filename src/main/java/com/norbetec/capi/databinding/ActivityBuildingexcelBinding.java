/*
 * Binds the activity_buildingexcel layout to typed, final fields, so callers reach its buttons,
 * inputs, lists and containers directly. Every path to an instance runs through bind: both inflate
 * methods end there, and bind is the only caller of the private constructor. bind looks up each
 * required view by id in a fixed order. It builds the binding only if all of them are present;
 * otherwise it throws, naming the first absent id. Once built, the object holds no other state,
 * and its fields never change.
 */
package com.norbetec.capi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norbetec.capi.R;

public final class ActivityBuildingexcelBinding implements ViewBinding {
   /**
    * Root of the inflated tree, which getRoot hands back. bind casts its argument to LinearLayout,
    * so the layout must have a LinearLayout at its top or bind throws ClassCastException.
    */
   @NonNull
   private final LinearLayout rootView;

   /**
    * Found under id btnAllClose; typed as ImageView, not Button.
    */
   @NonNull
   public final ImageView allCloseButton;

   /**
    * Found under id btn_choice.
    */
   @NonNull
   public final Button choiceButton;

   /**
    * Found under id btn_delete.
    */
   @NonNull
   public final Button deleteButton;

   /**
    * Found under id btnEdit; like allCloseButton, it is an ImageView.
    */
   @NonNull
   public final ImageView editButton;

   /**
    * Found under id btn_empty.
    */
   @NonNull
   public final Button emptyButton;

   /**
    * Found under id btn_no.
    */
   @NonNull
   public final Button noButton;

   /**
    * Found under id btn_no_empty, which is a separate view from noButton and emptyButton.
    */
   @NonNull
   public final Button noEmptyButton;

   /**
    * Found under id btn_track.
    */
   @NonNull
   public final Button trackButton;

   /**
    * Found under id checkBox, the same name as the field.
    */
   @NonNull
   public final CheckBox checkBox;

   /**
    * Text input found under id editBaseMentNum; the other edit-prefixed ids map the same way to
    * the Input fields below, with the prefix dropped and Input added.
    */
   @NonNull
   public final EditText baseMentNumInput;

   @NonNull
   public final EditText buildRemarkInput;

   @NonNull
   public final EditText buildingAddrInput;

   @NonNull
   public final EditText buildingNumInput;

   @NonNull
   public final EditText floorPeNumInput;

   @NonNull
   public final EditText groundNumInput;

   /**
    * Found under id lin_back.
    */
   @NonNull
   public final LinearLayout backLayout;

   /**
    * Found under id lin_current_unit.
    */
   @NonNull
   public final LinearLayout currentUnitLayout;

   /**
    * Found under id lin_village.
    */
   @NonNull
   public final LinearLayout villageLayout;

   /**
    * Found under id linyadd.
    */
   @NonNull
   public final LinearLayout addLayout;

   /**
    * Found under id listview and typed ExpandableListView; buildInfoList is a separate, plain
    * ListView.
    */
   @NonNull
   public final ExpandableListView expandableListView;

   /**
    * Found under id ll_building_view and typed ScrollView, while slBuildingView is the
    * LinearLayout.
    */
   @NonNull
   public final ScrollView buildingViewLayout;

   /**
    * Found under id ll_ex.
    */
   @NonNull
   public final LinearLayout exLayout;

   /**
    * Found under id ll_last.
    */
   @NonNull
   public final LinearLayout llLast;

   /**
    * Found under id ll_list.
    */
   @NonNull
   public final LinearLayout listLayout;

   /**
    * Found under id ll_title.
    */
   @NonNull
   public final LinearLayout titleLayout;

   /**
    * Found under id ll_view.
    */
   @NonNull
   public final LinearLayout viewLayout;

   /**
    * Found under id lv_buildInfo.
    */
   @NonNull
   public final ListView buildInfoList;

   /**
    * Found under id photo_Btn.
    */
   @NonNull
   public final ImageButton photoButton;

   /**
    * Found under id save_Btn.
    */
   @NonNull
   public final Button saveButton;

   /**
    * Found under id scrollview; it is a different view from buildingViewLayout, though both are
    * ScrollViews.
    */
   @NonNull
   public final ScrollView scrollView;

   /**
    * Found under id sl_building_view.
    */
   @NonNull
   public final LinearLayout slBuildingView;

   /**
    * Found under id title.
    */
   @NonNull
   public final TextView titleText;

   /**
    * Found under id tv_address.
    */
   @NonNull
   public final TextView addressText;

   /**
    * Found under id tv_building.
    */
   @NonNull
   public final TextView buildingText;

   /**
    * Found under id tv_list.
    */
   @NonNull
   public final TextView listText;

   /**
    * Found under id tvPhotoNum.
    */
   @NonNull
   public final TextView photoNumText;

   /**
    * Found under id unitNum.
    */
   @NonNull
   public final EditText unitNumInput;

   /**
    * Found under id view_top; it is the only RelativeLayout among the fields.
    */
   @NonNull
   public final RelativeLayout topLayout;

   /**
    * Found under id village_name.
    */
   @NonNull
   public final EditText villageNameInput;

   /**
    * Reached only from bind, after every lookup returned non-null, which is what backs the NonNull
    * marks on the fields. Parameter names follow the view ids while field names do not, so the
    * assignments below are the mapping between the two.
    */
   private ActivityBuildingexcelBinding(@NonNull LinearLayout rootView,
         @NonNull ImageView btnallclose, @NonNull Button btnChoice, @NonNull Button btnDelete,
         @NonNull ImageView btnedit, @NonNull Button btnEmpty, @NonNull Button btnNo,
         @NonNull Button btnNoEmpty, @NonNull Button btnTrack, @NonNull CheckBox checkBox,
         @NonNull EditText editBaseMentNum, @NonNull EditText editBuildRemark,
         @NonNull EditText editBuildingAddr, @NonNull EditText editBuildingNum,
         @NonNull EditText editFloorPeNum, @NonNull EditText editGroundNum,
         @NonNull LinearLayout linBack, @NonNull LinearLayout llCurrentUnit,
         @NonNull LinearLayout linVillage, @NonNull LinearLayout linyadd,
         @NonNull ExpandableListView listview, @NonNull ScrollView llBuildingView,
         @NonNull LinearLayout llEx, @NonNull LinearLayout llLast, @NonNull LinearLayout llList,
         @NonNull LinearLayout llTitle, @NonNull LinearLayout llView, @NonNull ListView lvBuildInfo,
         @NonNull ImageButton photoBtn, @NonNull Button save, @NonNull ScrollView scrollView,
         @NonNull LinearLayout slBuildingView, @NonNull TextView title, @NonNull TextView tvAddress,
         @NonNull TextView tvBuilding, @NonNull TextView tvList, @NonNull TextView tvPhotoNum,
         @NonNull EditText unitNum, @NonNull RelativeLayout viewTop, @NonNull EditText villageName) {
      this.rootView = rootView;
      this.allCloseButton = btnallclose;
      this.choiceButton = btnChoice;
      this.deleteButton = btnDelete;
      this.editButton = btnedit;
      this.emptyButton = btnEmpty;
      this.noButton = btnNo;
      this.noEmptyButton = btnNoEmpty;
      this.trackButton = btnTrack;
      this.checkBox = checkBox;
      this.baseMentNumInput = editBaseMentNum;
      this.buildRemarkInput = editBuildRemark;
      this.buildingAddrInput = editBuildingAddr;
      this.buildingNumInput = editBuildingNum;
      this.floorPeNumInput = editFloorPeNum;
      this.groundNumInput = editGroundNum;
      this.backLayout = linBack;
      this.currentUnitLayout = llCurrentUnit;
      this.villageLayout = linVillage;
      this.addLayout = linyadd;
      this.expandableListView = listview;
      this.buildingViewLayout = llBuildingView;
      this.exLayout = llEx;
      this.llLast = llLast;
      this.listLayout = llList;
      this.titleLayout = llTitle;
      this.viewLayout = llView;
      this.buildInfoList = lvBuildInfo;
      this.photoButton = photoBtn;
      this.saveButton = save;
      this.scrollView = scrollView;
      this.slBuildingView = slBuildingView;
      this.titleText = title;
      this.addressText = tvAddress;
      this.buildingText = tvBuilding;
      this.listText = tvList;
      this.photoNumText = tvPhotoNum;
      this.unitNumInput = unitNum;
      this.topLayout = viewTop;
      this.villageNameInput = villageName;
   }

   /**
    * Returns the same view that was passed to bind; no new lookup is made.
    */
   @NonNull
   @Override
   public LinearLayout getRoot() {
      return this.rootView;
   }

   /**
    * Same as the three-argument form with no parent and no attaching.
    */
   @NonNull
   public static ActivityBuildingexcelBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   @NonNull
   public static ActivityBuildingexcelBinding inflate(@NonNull LayoutInflater inflater,
         @Nullable ViewGroup parent, boolean attachToParent) {
      // attachToRoot is always false here, so inflate returns the layout's own root rather than
      // parent. parent is still passed so the root gets layout params that fit it.
      View root = inflater.inflate(R.layout.activity_buildingexcel, parent, false);
      // Attaching is done by hand instead. When attachToParent is true, parent must not be null,
      // or addView throws NullPointerException.
      if (attachToParent) {
         parent.addView(root);
      }

      // bind both checks the views and builds the binding, so an inflated layout that lacks any
      // required id makes inflate throw.
      return bind(root);
   }

   /**
    * Works on any view tree, for example one inflated elsewhere, as long as every required id can
    * be found under rootView.
    */
   @NonNull
   public static ActivityBuildingexcelBinding bind(@NonNull View rootView) {
      // Leaves the block with the id of the first view that is missing.
      int id;
      // Each step sets id before its lookup, so on a break id names exactly the view that failed,
      // and later lookups are skipped. For example, if btn_delete is absent, btnAllClose and
      // btn_choice are found, id is left at R.id.btn_delete, and the exception names btn_delete.
      missingId: {
         id = R.id.btnAllClose;
         // The generic result is assigned to the declared widget type, so a view of another class
         // under this id fails with ClassCastException here rather than returning null.
         ImageView btnallclose = ViewBindings.findChildViewById(rootView, id);
         if (btnallclose == null) {
            break missingId;
         }

         id = R.id.btn_choice;
         Button btnChoice = ViewBindings.findChildViewById(rootView, id);
         if (btnChoice == null) {
            break missingId;
         }

         id = R.id.btn_delete;
         Button btnDelete = ViewBindings.findChildViewById(rootView, id);
         if (btnDelete == null) {
            break missingId;
         }

         id = R.id.btnEdit;
         ImageView btnedit = ViewBindings.findChildViewById(rootView, id);
         if (btnedit == null) {
            break missingId;
         }

         id = R.id.btn_empty;
         Button btnEmpty = ViewBindings.findChildViewById(rootView, id);
         if (btnEmpty == null) {
            break missingId;
         }

         id = R.id.btn_no;
         Button btnNo = ViewBindings.findChildViewById(rootView, id);
         if (btnNo == null) {
            break missingId;
         }

         id = R.id.btn_no_empty;
         Button btnNoEmpty = ViewBindings.findChildViewById(rootView, id);
         if (btnNoEmpty == null) {
            break missingId;
         }

         id = R.id.btn_track;
         Button btnTrack = ViewBindings.findChildViewById(rootView, id);
         if (btnTrack == null) {
            break missingId;
         }

         id = R.id.checkBox;
         CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
         if (checkBox == null) {
            break missingId;
         }

         id = R.id.editBaseMentNum;
         EditText editBaseMentNum = ViewBindings.findChildViewById(rootView, id);
         if (editBaseMentNum == null) {
            break missingId;
         }

         id = R.id.editBuildRemark;
         EditText editBuildRemark = ViewBindings.findChildViewById(rootView, id);
         if (editBuildRemark == null) {
            break missingId;
         }

         id = R.id.editBuildingAddr;
         EditText editBuildingAddr = ViewBindings.findChildViewById(rootView, id);
         if (editBuildingAddr == null) {
            break missingId;
         }

         id = R.id.editBuildingNum;
         EditText editBuildingNum = ViewBindings.findChildViewById(rootView, id);
         if (editBuildingNum == null) {
            break missingId;
         }

         id = R.id.editFloorPeNum;
         EditText editFloorPeNum = ViewBindings.findChildViewById(rootView, id);
         if (editFloorPeNum == null) {
            break missingId;
         }

         id = R.id.editGroundNum;
         EditText editGroundNum = ViewBindings.findChildViewById(rootView, id);
         if (editGroundNum == null) {
            break missingId;
         }

         id = R.id.lin_back;
         LinearLayout linBack = ViewBindings.findChildViewById(rootView, id);
         if (linBack == null) {
            break missingId;
         }

         id = R.id.lin_current_unit;
         LinearLayout llCurrentUnit = ViewBindings.findChildViewById(rootView, id);
         if (llCurrentUnit == null) {
            break missingId;
         }

         id = R.id.lin_village;
         LinearLayout linVillage = ViewBindings.findChildViewById(rootView, id);
         if (linVillage == null) {
            break missingId;
         }

         id = R.id.linyadd;
         LinearLayout linyadd = ViewBindings.findChildViewById(rootView, id);
         if (linyadd == null) {
            break missingId;
         }

         id = R.id.listview;
         ExpandableListView listview = ViewBindings.findChildViewById(rootView, id);
         if (listview == null) {
            break missingId;
         }

         id = R.id.ll_building_view;
         ScrollView llBuildingView = ViewBindings.findChildViewById(rootView, id);
         if (llBuildingView == null) {
            break missingId;
         }

         id = R.id.ll_ex;
         LinearLayout llEx = ViewBindings.findChildViewById(rootView, id);
         if (llEx == null) {
            break missingId;
         }

         id = R.id.ll_last;
         LinearLayout llLast = ViewBindings.findChildViewById(rootView, id);
         if (llLast == null) {
            break missingId;
         }

         id = R.id.ll_list;
         LinearLayout llList = ViewBindings.findChildViewById(rootView, id);
         if (llList == null) {
            break missingId;
         }

         id = R.id.ll_title;
         LinearLayout llTitle = ViewBindings.findChildViewById(rootView, id);
         if (llTitle == null) {
            break missingId;
         }

         id = R.id.ll_view;
         LinearLayout llView = ViewBindings.findChildViewById(rootView, id);
         if (llView == null) {
            break missingId;
         }

         id = R.id.lv_buildInfo;
         ListView lvBuildInfo = ViewBindings.findChildViewById(rootView, id);
         if (lvBuildInfo == null) {
            break missingId;
         }

         id = R.id.photo_Btn;
         ImageButton photoBtn = ViewBindings.findChildViewById(rootView, id);
         if (photoBtn == null) {
            break missingId;
         }

         id = R.id.save_Btn;
         Button save = ViewBindings.findChildViewById(rootView, id);
         if (save == null) {
            break missingId;
         }

         id = R.id.scrollview;
         ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
         if (scrollView == null) {
            break missingId;
         }

         id = R.id.sl_building_view;
         LinearLayout slBuildingView = ViewBindings.findChildViewById(rootView, id);
         if (slBuildingView == null) {
            break missingId;
         }

         id = R.id.title;
         TextView title = ViewBindings.findChildViewById(rootView, id);
         if (title == null) {
            break missingId;
         }

         id = R.id.tv_address;
         TextView tvAddress = ViewBindings.findChildViewById(rootView, id);
         if (tvAddress == null) {
            break missingId;
         }

         id = R.id.tv_building;
         TextView tvBuilding = ViewBindings.findChildViewById(rootView, id);
         if (tvBuilding == null) {
            break missingId;
         }

         id = R.id.tv_list;
         TextView tvList = ViewBindings.findChildViewById(rootView, id);
         if (tvList == null) {
            break missingId;
         }

         id = R.id.tvPhotoNum;
         TextView tvPhotoNum = ViewBindings.findChildViewById(rootView, id);
         if (tvPhotoNum == null) {
            break missingId;
         }

         id = R.id.unitNum;
         EditText unitNum = ViewBindings.findChildViewById(rootView, id);
         if (unitNum == null) {
            break missingId;
         }

         id = R.id.view_top;
         RelativeLayout viewTop = ViewBindings.findChildViewById(rootView, id);
         if (viewTop == null) {
            break missingId;
         }

         id = R.id.village_name;
         EditText villageName = ViewBindings.findChildViewById(rootView, id);
         if (villageName == null) {
            break missingId;
         }

         // Reached only when every lookup succeeded; the cast requires the root to be a
         // LinearLayout.
         return new ActivityBuildingexcelBinding((LinearLayout) rootView, btnallclose, btnChoice, btnDelete, btnedit, btnEmpty, btnNo, btnNoEmpty, btnTrack, checkBox, editBaseMentNum, editBuildRemark, editBuildingAddr, editBuildingNum, editFloorPeNum, editGroundNum, linBack, llCurrentUnit, linVillage, linyadd, listview, llBuildingView, llEx, llLast, llList, llTitle, llView, lvBuildInfo, photoBtn, save, scrollView, slBuildingView, title, tvAddress, tvBuilding, tvList, tvPhotoNum, unitNum, viewTop, villageName);
      }

      // getResourceName gives the full name in package:type/entry form, so the message points at
      // the layout id rather than a bare int.
      String missingId = rootView.getResources().getResourceName(id);

      // Thrown as NullPointerException so the missing view fails at bind time instead of at its
      // first use.
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
