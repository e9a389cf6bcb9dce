/*
 * Gives typed access to the activity_multipreview layout. inflate builds the tree, and bind looks
 * up six required children in order and wraps the include as a LayoutTitleBinding. The constructor
 * stores the results in fields named like bind's local variables. The root must be a
 * RelativeLayout, and a missing child makes bind throw with the first absent ID.
 */
package com.norbetec.capi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.norbetec.capi.R;

public final class ActivityMultipreviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backgroundView;

  /**
   * Holds the nested binding built from the include element, not the include view itself; that
   * view is reached through include.getRoot().
   */
  @NonNull
  public final LayoutTitleBinding include;

  @NonNull
  public final ProgressBar progressbar;

  @NonNull
  public final TextView tvPicturenumbers;

  @NonNull
  public final LinearLayout viewTop;

  /**
   * The element with ID vp_pager must be an androidx ViewPager, or the implicit cast in bind
   * fails.
   */
  @NonNull
  public final ViewPager vpPager;

  private ActivityMultipreviewBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView backgroundView, @NonNull LayoutTitleBinding include,
      @NonNull ProgressBar progressbar, @NonNull TextView tvPicturenumbers,
      @NonNull LinearLayout viewTop, @NonNull ViewPager vpPager) {
    this.rootView = rootView;
    this.backgroundView = backgroundView;
    this.include = include;
    this.progressbar = progressbar;
    this.tvPicturenumbers = tvPicturenumbers;
    this.viewTop = viewTop;
    this.vpPager = vpPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMultipreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without letting the inflater attach the root, then calls addView itself when
   * attachToParent is true. That case needs a non-null parent, while a null parent with false is
   * allowed.
   */
  @NonNull
  public static ActivityMultipreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_multipreview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMultipreviewBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing ID is reported below.
    int id;
    // Labelled block: id is written before each search. If tv_picturenumbers is missing, for
    // example, id still holds it, the view_top and vp_pager lookups and the constructor are
    // skipped, and the exception names tv_picturenumbers.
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
      LayoutTitleBinding binding_include = LayoutTitleBinding.bind(include);

      id = R.id.progressbar;
      ProgressBar progressbar = ViewBindings.findChildViewById(rootView, id);
      if (progressbar == null) {
        break missingId;
      }

      id = R.id.tv_picturenumbers;
      TextView tvPicturenumbers = ViewBindings.findChildViewById(rootView, id);
      if (tvPicturenumbers == null) {
        break missingId;
      }

      id = R.id.view_top;
      LinearLayout viewTop = ViewBindings.findChildViewById(rootView, id);
      if (viewTop == null) {
        break missingId;
      }

      id = R.id.vp_pager;
      ViewPager vpPager = ViewBindings.findChildViewById(rootView, id);
      if (vpPager == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed; the cast throws ClassCastException if the root
      // is not a RelativeLayout.
      return new ActivityMultipreviewBinding((RelativeLayout) rootView, backgroundView,
          binding_include, progressbar, tvPicturenumbers, viewTop, vpPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
