/*
 * Holds typed references to the views of the sample complete-status layout, so callers do not
 * repeat id lookups. Either inflate overload builds the view tree and passes it to bind. bind
 * resolves each required child, including a column chart and an included title layout, and throws
 * with the resource name of the first one that is absent. getRoot returns the same RelativeLayout
 * that was bound.
 */
package com.norbetec.capi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norbetec.capi.R;

import lecho.lib.hellocharts.view.ColumnChartView;

public final class ActivitySampleCompleteStatusBinding implements ViewBinding {
  /**
   * Filled by casting the bound view to RelativeLayout after every lookup succeeds, so a missing
   * child is reported before a wrong root type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backgroundView;

  @NonNull
  public final ColumnChartView columnChart;

  /**
   * The included title layout is wrapped in its own binding rather than stored as a plain view;
   * reach its children through this field.
   */
  @NonNull
  public final LayoutTitleBinding titleBinding;

  @NonNull
  public final LinearLayout topView;

  private ActivitySampleCompleteStatusBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView backgroundView, @NonNull ColumnChartView columnChart,
      @NonNull LayoutTitleBinding titleBinding, @NonNull LinearLayout topView) {
    this.rootView = rootView;
    this.backgroundView = backgroundView;
    this.columnChart = columnChart;
    this.titleBinding = titleBinding;
    this.topView = topView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySampleCompleteStatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater receives the parent only for layout params. Attaching happens only through
   * addView, so attachToParent true requires a non-null parent.
   */
  @NonNull
  public static ActivitySampleCompleteStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_sample_complete_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySampleCompleteStatusBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child view that is missing.
    int id;
    // Each step sets id before it searches, so after a break, id still holds the view that failed.
    missingId: {
      id = R.id.backgroundView;
      ImageView backgroundView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundView == null) {
        break missingId;
      }

      id = R.id.column_chart_cc;
      ColumnChartView columnChart = ViewBindings.findChildViewById(rootView, id);
      if (columnChart == null) {
        break missingId;
      }

      id = R.id.include;
      View include = ViewBindings.findChildViewById(rootView, id);
      if (include == null) {
        break missingId;
      }
      // The nested bind runs between the chart lookup and the view_top lookup. Any exception it
      // raises propagates directly and does not go through the missingId path below.
      LayoutTitleBinding titleBinding = LayoutTitleBinding.bind(include);

      id = R.id.view_top;
      LinearLayout topView = ViewBindings.findChildViewById(rootView, id);
      if (topView == null) {
        break missingId;
      }

      return new ActivitySampleCompleteStatusBinding((RelativeLayout) rootView, backgroundView,
          columnChart, titleBinding, topView);
    }
    // getResourceName returns the full name, such as package:id/view_top, and that name goes into
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
