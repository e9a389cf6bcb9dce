/*
 * Binds the project list screen into typed fields. The screen has a title bar with back and search
 * areas, a SearchView, a tab strip and a ViewPager, over a background image. Several fields are
 * named differently from their IDs: ivBackground comes from backgroundView, tvTitle from title,
 * titleBar from view_top, tabs from tab_project and viewPager from vp_project. bind resolves the
 * nine children in order and throws a NullPointerException naming the first missing ID. Otherwise
 * it casts the root to RelativeLayout and builds the binding. The tab strip and the pager are
 * separate fields, and nothing here connects them.
 */
package com.norbetec.capi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.norbetec.capi.R;
import com.norbetec.capi.ui.PagerSlidingTabStrip;

/**
 * 项目列表页面
 */
public final class ActivityProjectListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Found under the ID backgroundView; the field takes the iv prefix instead.
   */
  @NonNull
  public final ImageView ivBackground;

  @NonNull
  public final LinearLayout linBack;

  @NonNull
  public final LinearLayout linSearch;

  @NonNull
  public final SearchView searchView;

  /**
   * The personal sample layout uses the same ID tab_project for a LinearLayout. Here the view must
   * be a PagerSlidingTabStrip, or the assignment in bind throws a ClassCastException.
   */
  @NonNull
  public final PagerSlidingTabStrip tabs;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvSearch;

  /**
   * Bound from view_top, the same ID that the other screens expose as viewTop.
   */
  @NonNull
  public final LinearLayout titleBar;

  /**
   * Found under the ID vp_project.
   */
  @NonNull
  public final ViewPager viewPager;

  private ActivityProjectListBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivBackground, @NonNull LinearLayout linBack,
      @NonNull LinearLayout linSearch, @NonNull SearchView searchView,
      @NonNull PagerSlidingTabStrip tabs, @NonNull TextView tvTitle,
      @NonNull TextView tvSearch, @NonNull LinearLayout titleBar, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.ivBackground = ivBackground;
    this.linBack = linBack;
    this.linSearch = linSearch;
    this.searchView = searchView;
    this.tabs = tabs;
    this.tvTitle = tvTitle;
    this.tvSearch = tvSearch;
    this.titleBar = titleBar;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProjectListBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attaching off, so this overload never touches a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProjectListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here so the result is the inflated root itself. Attaching is then done by
    // hand when requested.
    View root = inflater.inflate(R.layout.activity_project_list, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProjectListBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.backgroundView;
      ImageView ivBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivBackground == null) {
        break missingId;
      }

      id = R.id.lin_back;
      LinearLayout linBack = ViewBindings.findChildViewById(rootView, id);
      if (linBack == null) {
        break missingId;
      }

      id = R.id.lin_search;
      LinearLayout linSearch = ViewBindings.findChildViewById(rootView, id);
      if (linSearch == null) {
        break missingId;
      }

      id = R.id.searchView;
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.tab_project;
      PagerSlidingTabStrip tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      // Searches for the ID title, not the tv_title ID used by the personal sample layout.
      id = R.id.title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_search;
      TextView tvSearch = ViewBindings.findChildViewById(rootView, id);
      if (tvSearch == null) {
        break missingId;
      }

      id = R.id.view_top;
      // If view_top is found but is not a LinearLayout, this assignment throws ClassCastException
      // instead of reaching the missing-view path.
      LinearLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.vp_project;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // All nine lookups succeeded. The root must be a RelativeLayout for this cast to hold.
      return new ActivityProjectListBinding((RelativeLayout) rootView, ivBackground, linBack,
          linSearch, searchView, tabs, tvTitle, tvSearch, titleBar, viewPager);
    }
    // id holds the ID of the lookup that just failed, since each step sets it before searching.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
