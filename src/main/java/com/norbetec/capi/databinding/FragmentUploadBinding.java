/*
 * Gives typed final fields for the views of the fragment_upload layout, so callers can set texts
 * and listeners on them directly. inflate builds the layout and passes its root to bind, and bind
 * may also be called on a root inflated elsewhere. bind resolves each required child by id in a
 * fixed order and throws a NullPointerException naming the first id it cannot find. Otherwise it
 * calls the private constructor with every view. The root must be a LinearLayout, and it is
 * exposed twice, through getRoot and through rootLayout.
 */
package com.norbetec.capi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norbetec.capi.R;

/**
 * Every field is final and non-null once bind has returned an instance.
 */
public final class FragmentUploadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView adtTv;

  @NonNull
  public final TextView adtTvUpload;

  @NonNull
  public final TextView attachFileTv;

  @NonNull
  public final TextView attachNum;

  @NonNull
  public final TextView dataTvUpload;

  @NonNull
  public final TextView familyNum;

  @NonNull
  public final TextView fileLogTvUpload;

  @NonNull
  public final TextView fileTvUpload;

  @NonNull
  public final LinearLayout linSampleInfo;

  /**
   * This is the root view itself, not a child looked up by id. It refers to the same object that
   * getRoot returns.
   */
  @NonNull
  public final LinearLayout rootLayout;

  /**
   * Set from the constructor parameter pointViewADT, which is found by the id pointViewADT; the
   * field name differs only in letter case.
   */
  @NonNull
  public final View pointViewAdt;

  /**
   * The point views are typed as plain View, so any view class under these ids binds without a
   * cast failure.
   */
  @NonNull
  public final View pointViewData;

  @NonNull
  public final View pointViewFile;

  @NonNull
  public final View pointViewFileLog;

  @NonNull
  public final View pointViewSample;

  @NonNull
  public final TextView progressNum;

  /**
   * Set from the parameter roateBtn, which is found by the id roate_btn. Renaming the field leaves
   * that id as it is.
   */
  @NonNull
  public final ImageButton rotateButton;

  @NonNull
  public final TextView sampleNoUploadTv;

  @NonNull
  public final TextView sampleTvUpload;

  @NonNull
  public final RelativeLayout startBtn;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView uploadErrorMsg;

  @NonNull
  public final TextView uploadMsg;

  /**
   * Private and reached only from bind. Most parameters are TextViews, so their order must match
   * the call in bind; a swap would still compile but would bind the wrong views.
   */
  private FragmentUploadBinding(@NonNull LinearLayout rootView, @NonNull TextView adtTv,
      @NonNull TextView adtTvUpload, @NonNull TextView attachFileTv, @NonNull TextView attachNum,
      @NonNull TextView dataTvUpload, @NonNull TextView familyNum,
      @NonNull TextView fileLogTvUpload, @NonNull TextView fileTvUpload,
      @NonNull LinearLayout linSampleInfo, @NonNull LinearLayout rootLayout,
      @NonNull View pointViewADT, @NonNull View pointViewData, @NonNull View pointViewFile,
      @NonNull View pointViewFileLog, @NonNull View pointViewSample, @NonNull TextView progressNum,
      @NonNull ImageButton roateBtn, @NonNull TextView sampleNoUploadTv,
      @NonNull TextView sampleTvUpload, @NonNull RelativeLayout startBtn,
      @NonNull TextView textView2, @NonNull TextView tvMessage, @NonNull TextView uploadErrorMsg,
      @NonNull TextView uploadMsg) {
    this.rootView = rootView;
    this.adtTv = adtTv;
    this.adtTvUpload = adtTvUpload;
    this.attachFileTv = attachFileTv;
    this.attachNum = attachNum;
    this.dataTvUpload = dataTvUpload;
    this.familyNum = familyNum;
    this.fileLogTvUpload = fileLogTvUpload;
    this.fileTvUpload = fileTvUpload;
    this.linSampleInfo = linSampleInfo;
    this.rootLayout = rootLayout;
    this.pointViewAdt = pointViewADT;
    this.pointViewData = pointViewData;
    this.pointViewFile = pointViewFile;
    this.pointViewFileLog = pointViewFileLog;
    this.pointViewSample = pointViewSample;
    this.progressNum = progressNum;
    this.rotateButton = roateBtn;
    this.sampleNoUploadTv = sampleNoUploadTv;
    this.sampleTvUpload = sampleTvUpload;
    this.startBtn = startBtn;
    this.textView2 = textView2;
    this.tvMessage = tvMessage;
    this.uploadErrorMsg = uploadErrorMsg;
    this.uploadMsg = uploadMsg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with attachToParent false, so a given parent supplies layout params while the
   * inflated root is returned. It then attaches by hand, which requires a non-null parent whenever
   * attachToParent is true.
   */
  @NonNull
  public static FragmentUploadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_upload, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves every required child of rootView by id and returns a binding only if all of them
   * exist and the root is a LinearLayout; otherwise it throws.
   */
  @NonNull
  public static FragmentUploadBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view leaves its id for the exception below.
    int id;
    // The block ends in a return, so reaching the code after it means a lookup hit null and id
    // holds that lookup's id.
    missingId: {
      id = R.id.adtTv;
      TextView adtTv = ViewBindings.findChildViewById(rootView, id);
      if (adtTv == null) {
        break missingId;
      }

      id = R.id.adtTvUpload;
      TextView adtTvUpload = ViewBindings.findChildViewById(rootView, id);
      if (adtTvUpload == null) {
        break missingId;
      }

      id = R.id.attachFileTv;
      TextView attachFileTv = ViewBindings.findChildViewById(rootView, id);
      if (attachFileTv == null) {
        break missingId;
      }

      id = R.id.attachNum;
      TextView attachNum = ViewBindings.findChildViewById(rootView, id);
      if (attachNum == null) {
        break missingId;
      }

      id = R.id.dataTvUpload;
      TextView dataTvUpload = ViewBindings.findChildViewById(rootView, id);
      if (dataTvUpload == null) {
        break missingId;
      }

      id = R.id.familyNum;
      TextView familyNum = ViewBindings.findChildViewById(rootView, id);
      if (familyNum == null) {
        break missingId;
      }

      id = R.id.fileLogTvUpload;
      TextView fileLogTvUpload = ViewBindings.findChildViewById(rootView, id);
      if (fileLogTvUpload == null) {
        break missingId;
      }

      id = R.id.fileTvUpload;
      TextView fileTvUpload = ViewBindings.findChildViewById(rootView, id);
      if (fileTvUpload == null) {
        break missingId;
      }

      // Uses the same id name, lin_sample_info, as fragment_system_setting1. The search runs only
      // under this rootView, so the other layout's view is never matched.
      id = R.id.lin_sample_info;
      LinearLayout linSampleInfo = ViewBindings.findChildViewById(rootView, id);
      if (linSampleInfo == null) {
        break missingId;
      }

      // The root is already in hand, so it is cast rather than searched for. A root that is not a
      // LinearLayout throws ClassCastException here, after the first nine lookups have passed and
      // before pointViewADT is checked.
      LinearLayout rootLayout = (LinearLayout) rootView;

      id = R.id.pointViewADT;
      View pointViewADT = ViewBindings.findChildViewById(rootView, id);
      if (pointViewADT == null) {
        break missingId;
      }

      id = R.id.pointViewData;
      View pointViewData = ViewBindings.findChildViewById(rootView, id);
      if (pointViewData == null) {
        break missingId;
      }

      id = R.id.pointViewFile;
      View pointViewFile = ViewBindings.findChildViewById(rootView, id);
      if (pointViewFile == null) {
        break missingId;
      }

      id = R.id.pointViewFileLog;
      View pointViewFileLog = ViewBindings.findChildViewById(rootView, id);
      if (pointViewFileLog == null) {
        break missingId;
      }

      id = R.id.pointViewSample;
      View pointViewSample = ViewBindings.findChildViewById(rootView, id);
      if (pointViewSample == null) {
        break missingId;
      }

      id = R.id.progressNum;
      TextView progressNum = ViewBindings.findChildViewById(rootView, id);
      if (progressNum == null) {
        break missingId;
      }

      // For example, if only roate_btn is missing, id is left as R.id.roate_btn and the exception
      // message ends with id/roate_btn. The lookups after it do not run.
      id = R.id.roate_btn;
      ImageButton roateBtn = ViewBindings.findChildViewById(rootView, id);
      if (roateBtn == null) {
        break missingId;
      }

      id = R.id.sampleNoUploadTv;
      TextView sampleNoUploadTv = ViewBindings.findChildViewById(rootView, id);
      if (sampleNoUploadTv == null) {
        break missingId;
      }

      id = R.id.sampleTvUpload;
      TextView sampleTvUpload = ViewBindings.findChildViewById(rootView, id);
      if (sampleTvUpload == null) {
        break missingId;
      }

      id = R.id.startBtn;
      RelativeLayout startBtn = ViewBindings.findChildViewById(rootView, id);
      if (startBtn == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.uploadErrorMsg;
      TextView uploadErrorMsg = ViewBindings.findChildViewById(rootView, id);
      if (uploadErrorMsg == null) {
        break missingId;
      }

      id = R.id.uploadMsg;
      TextView uploadMsg = ViewBindings.findChildViewById(rootView, id);
      if (uploadMsg == null) {
        break missingId;
      }

      // This cast repeats the one done for rootLayout, so the first argument and rootLayout are
      // the same LinearLayout.
      return new FragmentUploadBinding((LinearLayout) rootView, adtTv, adtTvUpload, attachFileTv,
          attachNum, dataTvUpload, familyNum, fileLogTvUpload, fileTvUpload, linSampleInfo,
          rootLayout, pointViewADT, pointViewData, pointViewFile, pointViewFileLog, pointViewSample,
          progressNum, roateBtn, sampleNoUploadTv, sampleTvUpload, startBtn, textView2, tvMessage,
          uploadErrorMsg, uploadMsg);
    }
    // getResourceName gives the full package:id/entry name for the failed id, so the message names
    // the view instead of an int.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is unchecked, so a layout that lacks a view surfaces at the bind or inflate
    // call without a throws clause.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
