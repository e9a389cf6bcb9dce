/*
 * Exposes typed handles to the views of the sample detail screen: buttons, a guide overlay, a
 * contact list, a scroll container and text fields for ids, counts, times and contact. The inflate
 * overloads build the tree and pass it to bind. bind searches twenty-five required children in a
 * fixed order and stops at the first absent one, throwing with its resource name. rootLayout is
 * not searched for; it is the root itself, cast to ConstraintLayout. The finished binding holds
 * only final fields, and getRoot returns the bound root.
 */
package com.norbetec.capi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norbetec.capi.R;
import com.norbetec.capi.ui.NoScrollListview;
import com.norbetec.capi.ui.guide.UserGuideView;

public final class ActivitySampleDetailInfoBinding implements ViewBinding {
  /**
   * Refers to the same object as rootLayout, because bind fills both from the one root view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backgroundView;

  /**
   * Not found by id: it is the root view. Changes made through it show up on getRoot() as well.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final Button beginBut;

  /**
   * A LinearLayout found under id bt_camera, despite the button-like field name.
   */
  @NonNull
  public final LinearLayout btCamera;

  /**
   * Found under id btnAddSmpleCancel. Search the layout for that spelling, not for the field name.
   */
  @NonNull
  public final LinearLayout cancelLayout;

  @NonNull
  public final Button btnPersonal;

  @NonNull
  public final ConstraintLayout baseLayout;

  @NonNull
  public final ConstraintLayout titleLayout;

  @NonNull
  public final UserGuideView guideView;

  @NonNull
  public final ImageView sampleImage;

  @NonNull
  public final LinearLayout buttonLayout;

  @NonNull
  public final LinearLayout detailLayout;

  @NonNull
  public final LinearLayout linOverview;

  @NonNull
  public final LinearLayout parentOtherLayout;

  @NonNull
  public final LinearLayout personalStatusLayout;

  @NonNull
  public final LinearLayout questionButtonLayout;

  @NonNull
  public final LinearLayout questionProgressLayout;

  /**
   * Stored as the app's NoScrollListview type. bind sets no adapter, so the list stays empty until
   * a caller supplies one.
   */
  @NonNull
  public final NoScrollListview contactListView;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView sidText;

  @NonNull
  public final TextView completeNumText;

  @NonNull
  public final TextView contactText;

  @NonNull
  public final TextView endText;

  @NonNull
  public final TextView startText;

  @NonNull
  public final TextView timesText;

  @NonNull
  public final TextView unCompleteNumText;

  /**
   * Several parameter names differ from their field names (beginButton to beginBut, cameraLayout
   * to btCamera, personalButton to btnPersonal, overviewLayout to linOverview). Many parameters
   * share a type, so swapping two arguments in bind still compiles but wires the wrong view.
   */
  private ActivitySampleDetailInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backgroundView, @NonNull ConstraintLayout rootLayout,
      @NonNull Button beginButton, @NonNull LinearLayout cameraLayout,
      @NonNull LinearLayout cancelLayout, @NonNull Button personalButton,
      @NonNull ConstraintLayout baseLayout, @NonNull ConstraintLayout titleLayout,
      @NonNull UserGuideView guideView, @NonNull ImageView sampleImage,
      @NonNull LinearLayout buttonLayout, @NonNull LinearLayout detailLayout,
      @NonNull LinearLayout overviewLayout, @NonNull LinearLayout parentOtherLayout,
      @NonNull LinearLayout personalStatusLayout, @NonNull LinearLayout questionButtonLayout,
      @NonNull LinearLayout questionProgressLayout, @NonNull NoScrollListview contactListView,
      @NonNull ScrollView scrollView, @NonNull TextView sidText,
      @NonNull TextView completeNumText, @NonNull TextView contactText, @NonNull TextView endText,
      @NonNull TextView startText, @NonNull TextView timesText,
      @NonNull TextView unCompleteNumText) {
    this.rootView = rootView;
    this.backgroundView = backgroundView;
    this.rootLayout = rootLayout;
    this.beginBut = beginButton;
    this.btCamera = cameraLayout;
    this.cancelLayout = cancelLayout;
    this.btnPersonal = personalButton;
    this.baseLayout = baseLayout;
    this.titleLayout = titleLayout;
    this.guideView = guideView;
    this.sampleImage = sampleImage;
    this.buttonLayout = buttonLayout;
    this.detailLayout = detailLayout;
    this.linOverview = overviewLayout;
    this.parentOtherLayout = parentOtherLayout;
    this.personalStatusLayout = personalStatusLayout;
    this.questionButtonLayout = questionButtonLayout;
    this.questionProgressLayout = questionProgressLayout;
    this.contactListView = contactListView;
    this.scrollView = scrollView;
    this.sidText = sidText;
    this.completeNumText = completeNumText;
    this.contactText = contactText;
    this.endText = endText;
    this.startText = startText;
    this.timesText = timesText;
    this.unCompleteNumText = unCompleteNumText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent, the inflater builds no layout params for the root, so the root's layout_
   * attributes are not applied during inflation.
   */
  @NonNull
  public static ActivitySampleDetailInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching and then calls addView only when asked. Passing true with a null
   * parent therefore fails at addView.
   */
  @NonNull
  public static ActivitySampleDetailInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_sample_detail_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySampleDetailInfoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child view that is missing.
    int id;
    // The lookup order decides which id the error names. For example, if both tv_end and tv_start
    // are absent, tv_end is reported because it is checked first.
    missingId: {
      id = R.id.backgroundView;
      ImageView backgroundView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundView == null) {
        break missingId;
      }

      // Unlike the other files' binds, this cast runs before the remaining lookups. A root that is
      // not a ConstraintLayout throws ClassCastException here, even when later children are also
      // missing.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.beginBut;
      Button beginButton = ViewBindings.findChildViewById(rootView, id);
      if (beginButton == null) {
        break missingId;
      }

      id = R.id.bt_camera;
      LinearLayout cameraLayout = ViewBindings.findChildViewById(rootView, id);
      if (cameraLayout == null) {
        break missingId;
      }

      id = R.id.btnAddSmpleCancel;
      LinearLayout cancelLayout = ViewBindings.findChildViewById(rootView, id);
      if (cancelLayout == null) {
        break missingId;
      }

      id = R.id.btn_personal;
      Button personalButton = ViewBindings.findChildViewById(rootView, id);
      if (personalButton == null) {
        break missingId;
      }

      id = R.id.cl_base;
      ConstraintLayout baseLayout = ViewBindings.findChildViewById(rootView, id);
      if (baseLayout == null) {
        break missingId;
      }

      id = R.id.cl_title;
      ConstraintLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      // findChildViewById is generic, so the assignment casts the found view to UserGuideView. A
      // different view type under this id throws ClassCastException instead of reaching the
      // missing-view message.
      id = R.id.guideView;
      UserGuideView guideView = ViewBindings.findChildViewById(rootView, id);
      if (guideView == null) {
        break missingId;
      }

      id = R.id.img_sample;
      ImageView sampleImage = ViewBindings.findChildViewById(rootView, id);
      if (sampleImage == null) {
        break missingId;
      }

      id = R.id.lin_btn;
      LinearLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.lin_detail;
      LinearLayout detailLayout = ViewBindings.findChildViewById(rootView, id);
      if (detailLayout == null) {
        break missingId;
      }

      id = R.id.lin_overview;
      LinearLayout overviewLayout = ViewBindings.findChildViewById(rootView, id);
      if (overviewLayout == null) {
        break missingId;
      }

      id = R.id.lin_parent_other;
      LinearLayout parentOtherLayout = ViewBindings.findChildViewById(rootView, id);
      if (parentOtherLayout == null) {
        break missingId;
      }

      id = R.id.lin_personal_status;
      LinearLayout personalStatusLayout = ViewBindings.findChildViewById(rootView, id);
      if (personalStatusLayout == null) {
        break missingId;
      }

      id = R.id.linQuestionBtn;
      LinearLayout questionButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (questionButtonLayout == null) {
        break missingId;
      }

      id = R.id.lin_question_progress;
      LinearLayout questionProgressLayout = ViewBindings.findChildViewById(rootView, id);
      if (questionProgressLayout == null) {
        break missingId;
      }

      id = R.id.lv_contact;
      NoScrollListview contactListView = ViewBindings.findChildViewById(rootView, id);
      if (contactListView == null) {
        break missingId;
      }

      // Found under id scrollview, all lowercase, which differs from the field's camel case.
      id = R.id.scrollview;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // Found under id sidView, although the binding types and names it as a TextView.
      id = R.id.sidView;
      TextView sidText = ViewBindings.findChildViewById(rootView, id);
      if (sidText == null) {
        break missingId;
      }

      id = R.id.tvCompleteNum;
      TextView completeNumText = ViewBindings.findChildViewById(rootView, id);
      if (completeNumText == null) {
        break missingId;
      }

      id = R.id.tv_contact;
      TextView contactText = ViewBindings.findChildViewById(rootView, id);
      if (contactText == null) {
        break missingId;
      }

      id = R.id.tv_end;
      TextView endText = ViewBindings.findChildViewById(rootView, id);
      if (endText == null) {
        break missingId;
      }

      id = R.id.tv_start;
      TextView startText = ViewBindings.findChildViewById(rootView, id);
      if (startText == null) {
        break missingId;
      }

      id = R.id.tv_times;
      TextView timesText = ViewBindings.findChildViewById(rootView, id);
      if (timesText == null) {
        break missingId;
      }

      id = R.id.tvUnCompleteNum;
      TextView unCompleteNumText = ViewBindings.findChildViewById(rootView, id);
      if (unCompleteNumText == null) {
        break missingId;
      }

      // Casts rootView a second time, which yields the same object already held in rootLayout. The
      // arguments follow the constructor's exact order.
      return new ActivitySampleDetailInfoBinding((ConstraintLayout) rootView, backgroundView,
          rootLayout, beginButton, cameraLayout, cancelLayout, personalButton, baseLayout,
          titleLayout, guideView, sampleImage, buttonLayout, detailLayout, overviewLayout,
          parentOtherLayout, personalStatusLayout, questionButtonLayout, questionProgressLayout,
          contactListView, scrollView, sidText, completeNumText, contactText, endText, startText,
          timesText, unCompleteNumText);
    }
    // Produces a message such as Missing required view with ID: package:id/tvUnCompleteNum, naming
    // only the first failure even when several views are absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means a caller never receives a binding with an unset
    // field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
