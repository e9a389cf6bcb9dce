/*
 * Binds the traffic statistics screen to typed fields. inflate builds
 * R.layout.activity_traffic_stats, and bind looks up twelve views by id. It wraps the include view
 * in a LayoutTitleBinding and passes everything, with the root cast to RelativeLayout, to the
 * private constructor. Nine TextViews are exposed for callers to fill; the binding itself sets no
 * text.
 */
package com.norbetec.capi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norbetec.capi.R;

public final class ActivityTrafficStatsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backgroundView;

  @NonNull
  public final LayoutTitleBinding titleInclude;

  /**
   * Field names follow their ids with underscores dropped and the next letter capitalised, so
   * this_month_3g becomes thisMonth3g and today_3g becomes today3g.
   */
  @NonNull
  public final TextView thisMonth3g;

  @NonNull
  public final TextView thisMonthTotal;

  @NonNull
  public final TextView thisMonthWifi;

  @NonNull
  public final TextView today3g;

  @NonNull
  public final TextView todayTotal;

  @NonNull
  public final TextView todayWifi;

  @NonNull
  public final TextView total3g;

  @NonNull
  public final TextView totalWifi;

  /**
   * tvTotal comes from the id tvTotal, which already has this form, and is a separate view from
   * todayTotal and thisMonthTotal.
   */
  @NonNull
  public final TextView tvTotal;

  @NonNull
  public final LinearLayout viewTop;

  private ActivityTrafficStatsBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView backgroundView, @NonNull LayoutTitleBinding titleInclude,
      @NonNull TextView thisMonth3g, @NonNull TextView thisMonthTotal,
      @NonNull TextView thisMonthWifi, @NonNull TextView today3g, @NonNull TextView todayTotal,
      @NonNull TextView todayWifi, @NonNull TextView total3g, @NonNull TextView totalWifi,
      @NonNull TextView tvTotal, @NonNull LinearLayout viewTop) {
    this.rootView = rootView;
    this.backgroundView = backgroundView;
    this.titleInclude = titleInclude;
    this.thisMonth3g = thisMonth3g;
    this.thisMonthTotal = thisMonthTotal;
    this.thisMonthWifi = thisMonthWifi;
    this.today3g = today3g;
    this.todayTotal = todayTotal;
    this.todayWifi = todayWifi;
    this.total3g = total3g;
    this.totalWifi = totalWifi;
    this.tvTotal = tvTotal;
    this.viewTop = viewTop;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTrafficStatsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is not attached and gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTrafficStatsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here and done by hand below, so bind always receives the inflated
    // RelativeLayout. A true attachToParent with a null parent throws at parent.addView.
    View root = inflater.inflate(R.layout.activity_traffic_stats, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTrafficStatsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Lookups run in field order with id updated first. If today_wifi is missing, backgroundView
    // through today_total have all been found, id holds R.id.today_wifi at the break, and total_3g
    // and later ids are never checked.
    missingId: {
      id = R.id.backgroundView;
      ImageView backgroundView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundView == null) {
        break missingId;
      }

      id = R.id.include;
      View include = ViewBindings.findChildViewById(rootView, id);
      if (include == null) {
        break missingId;
      }
      // The include view is wrapped as soon as it is found, before the TextViews are checked. An
      // exception from LayoutTitleBinding.bind would surface instead of this method's missing-view
      // message.
      LayoutTitleBinding titleInclude = LayoutTitleBinding.bind(include);

      id = R.id.this_month_3g;
      TextView thisMonth3g = ViewBindings.findChildViewById(rootView, id);
      if (thisMonth3g == null) {
        break missingId;
      }

      id = R.id.this_month_total;
      TextView thisMonthTotal = ViewBindings.findChildViewById(rootView, id);
      if (thisMonthTotal == null) {
        break missingId;
      }

      id = R.id.this_month_wifi;
      TextView thisMonthWifi = ViewBindings.findChildViewById(rootView, id);
      if (thisMonthWifi == null) {
        break missingId;
      }

      id = R.id.today_3g;
      TextView today3g = ViewBindings.findChildViewById(rootView, id);
      if (today3g == null) {
        break missingId;
      }

      id = R.id.today_total;
      TextView todayTotal = ViewBindings.findChildViewById(rootView, id);
      if (todayTotal == null) {
        break missingId;
      }

      id = R.id.today_wifi;
      TextView todayWifi = ViewBindings.findChildViewById(rootView, id);
      if (todayWifi == null) {
        break missingId;
      }

      id = R.id.total_3g;
      TextView total3g = ViewBindings.findChildViewById(rootView, id);
      if (total3g == null) {
        break missingId;
      }

      id = R.id.total_wifi;
      TextView totalWifi = ViewBindings.findChildViewById(rootView, id);
      if (totalWifi == null) {
        break missingId;
      }

      id = R.id.tvTotal;
      TextView tvTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvTotal == null) {
        break missingId;
      }

      id = R.id.view_top;
      LinearLayout viewTop = ViewBindings.findChildViewById(rootView, id);
      if (viewTop == null) {
        break missingId;
      }

      // Every required view is non-null here; the cast throws ClassCastException if the root is
      // not a RelativeLayout.
      return new ActivityTrafficStatsBinding((RelativeLayout) rootView, backgroundView, titleInclude,
          thisMonth3g, thisMonthTotal, thisMonthWifi, today3g, todayTotal, todayWifi, total3g,
          totalWifi, tvTotal, viewTop);
    }
    // getResourceName turns id into a package:id/entry name, such as one ending in id/today_wifi,
    // for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
