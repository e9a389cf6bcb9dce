/*
 * Binds the personal sample screen's layout into typed fields: a background image, an add button,
 * a guide overlay, a list inside a swipe-refresh container, back and tab areas, and several text
 * views. inflate always delegates to bind. bind checks the twelve required children in field order
 * and stops at the first missing one with a NullPointerException that names its ID. Only after
 * every lookup succeeds does it cast the root to RelativeLayout and call the private constructor,
 * so each public field of a returned binding is non-null.
 */
package com.norbetec.capi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.norbetec.capi.ui.guide.UserGuideView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class ActivityPersonalSampleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backgroundView;

  /**
   * 添加按钮
   */
  @NonNull
  public final FloatingActionButton fabAdd;

  /**
   * Found under the ID guideView. The layout must declare this UserGuideView class there, or the
   * typed assignment in bind throws ClassCastException.
   */
  @NonNull
  public final UserGuideView guideView;

  @NonNull
  public final ImageView imgOther;

  @NonNull
  public final LinearLayout llBack;

  @NonNull
  public final ListView lvPersonal;

  @NonNull
  public final TextView sampleFinish;

  /**
   * Declared as MySwipeRefreshLayout, so the view under swipeRefresh must be that class for the
   * assignment in bind to succeed.
   */
  @NonNull
  public final MySwipeRefreshLayout swipeRefresh;

  /**
   * In this layout tab_project must be a LinearLayout, whereas the project list layout binds the
   * same ID to a PagerSlidingTabStrip.
   */
  @NonNull
  public final LinearLayout tabProject;

  /**
   * Looked up under tv_pSid; the field name keeps its mixed case as PSid.
   */
  @NonNull
  public final TextView tvPSid;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final LinearLayout viewTop;

  private ActivityPersonalSampleBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView backgroundView, @NonNull FloatingActionButton fabAdd,
      @NonNull UserGuideView guideView, @NonNull ImageView imgOther,
      @NonNull LinearLayout llBack, @NonNull ListView lvPersonal, @NonNull TextView sampleFinish,
      @NonNull MySwipeRefreshLayout swipeRefresh, @NonNull LinearLayout tabProject,
      @NonNull TextView tvPSid, @NonNull TextView tvTitle, @NonNull LinearLayout viewTop) {
    this.rootView = rootView;
    this.backgroundView = backgroundView;
    this.fabAdd = fabAdd;
    this.guideView = guideView;
    this.imgOther = imgOther;
    this.llBack = llBack;
    this.lvPersonal = lvPersonal;
    this.sampleFinish = sampleFinish;
    this.swipeRefresh = swipeRefresh;
    this.tabProject = tabProject;
    this.tvPSid = tvPSid;
    this.tvTitle = tvTitle;
    this.viewTop = viewTop;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPersonalSampleBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPersonalSampleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so that inflate returns the new root rather than the parent. The optional
    // attach happens by hand on the next lines.
    View root = inflater.inflate(R.layout.activity_personal_sample, parent, false);
    if (attachToParent) {
      // If attachToParent is true but parent is null, this call throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPersonalSampleBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // Any failed lookup breaks out of this labeled block straight to the error path below, which
    // avoids nesting twelve ifs.
    missingId: {
      id = R.id.backgroundView;
      ImageView backgroundView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundView == null) {
        break missingId;
      }

      id = R.id.fab_add;
      FloatingActionButton fabAdd = ViewBindings.findChildViewById(rootView, id);
      if (fabAdd == null) {
        break missingId;
      }

      id = R.id.guideView;
      UserGuideView guideView = ViewBindings.findChildViewById(rootView, id);
      if (guideView == null) {
        break missingId;
      }

      id = R.id.img_other;
      ImageView imgOther = ViewBindings.findChildViewById(rootView, id);
      if (imgOther == null) {
        break missingId;
      }

      id = R.id.ll_back;
      LinearLayout llBack = ViewBindings.findChildViewById(rootView, id);
      if (llBack == null) {
        break missingId;
      }

      id = R.id.lv_personal;
      ListView lvPersonal = ViewBindings.findChildViewById(rootView, id);
      if (lvPersonal == null) {
        break missingId;
      }

      // The ID sample_Finish has an upper-case F, and the R field keeps it.
      id = R.id.sample_Finish;
      TextView sampleFinish = ViewBindings.findChildViewById(rootView, id);
      if (sampleFinish == null) {
        break missingId;
      }

      id = R.id.swipeRefresh;
      MySwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.tab_project;
      LinearLayout tabProject = ViewBindings.findChildViewById(rootView, id);
      if (tabProject == null) {
        break missingId;
      }

      id = R.id.tv_pSid;
      TextView tvPSid = ViewBindings.findChildViewById(rootView, id);
      if (tvPSid == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_top;
      LinearLayout viewTop = ViewBindings.findChildViewById(rootView, id);
      if (viewTop == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order, which matches the field order, not the
      // ID names.
      return new ActivityPersonalSampleBinding((RelativeLayout) rootView, backgroundView, fabAdd,
          guideView, imgOther, llBack, lvPersonal, sampleFinish, swipeRefresh, tabProject, tvPSid,
          tvTitle, viewTop);
    }
    // getResourceName gives the full name, in the form package:id/entry, for the ID recorded by
    // the last lookup that was attempted.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
