/*
 * Binds the activity_samp_status layout, a RelativeLayout root holding a background image, an
 * included title bar, a PagerSlidingTabStrip, a top container and a MyViewPager. inflate builds
 * the tree and passes it to bind. bind resolves the required children by ID in order, wraps the
 * include in a LayoutTitleBinding, and throws a NullPointerException naming the first ID that
 * resolves to nothing.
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
import com.norbetec.capi.ui.MyViewPager;
import com.norbetec.capi.ui.PagerSlidingTabStrip;

public final class ActivitySampStatusBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backgroundView;

  @NonNull
  public final LayoutTitleBinding layoutTitle;

  /**
   * The tab strip and the pager are only stored side by side; nothing here links them, so any
   * pairing has to be done by the caller.
   */
  @NonNull
  public final PagerSlidingTabStrip tabFamilysamp;

  @NonNull
  public final LinearLayout viewTop;

  @NonNull
  public final MyViewPager vpFamilysamp;

  /**
   * Private, so the only way to get an instance is through bind or the inflate overloads that call
   * it.
   */
  private ActivitySampStatusBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView backgroundView, @NonNull LayoutTitleBinding layoutTitle,
      @NonNull PagerSlidingTabStrip tabFamilysamp, @NonNull LinearLayout viewTop,
      @NonNull MyViewPager vpFamilysamp) {
    this.rootView = rootView;
    this.backgroundView = backgroundView;
    this.layoutTitle = layoutTitle;
    this.tabFamilysamp = tabFamilysamp;
    this.viewTop = viewTop;
    this.vpFamilysamp = vpFamilysamp;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySampStatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySampStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params while the root stays unattached; it is
    // added below only when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_samp_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySampStatusBinding bind(@NonNull View rootView) {
    int id;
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
      // The nested binding receives only the include's root; the title views inside it are
      // resolved there.
      LayoutTitleBinding layoutTitle = LayoutTitleBinding.bind(include);

      // Assigned as PagerSlidingTabStrip without an explicit cast; a different view type at this
      // ID fails with ClassCastException rather than the missing-view error.
      id = R.id.tab_familysamp;
      PagerSlidingTabStrip tabFamilysamp = ViewBindings.findChildViewById(rootView, id);
      if (tabFamilysamp == null) {
        break missingId;
      }

      id = R.id.view_top;
      LinearLayout viewTop = ViewBindings.findChildViewById(rootView, id);
      if (viewTop == null) {
        break missingId;
      }

      id = R.id.vp_familysamp;
      MyViewPager vpFamilysamp = ViewBindings.findChildViewById(rootView, id);
      if (vpFamilysamp == null) {
        break missingId;
      }

      // The root cast succeeds only for a RelativeLayout root and runs after all five lookups have
      // passed.
      return new ActivitySampStatusBinding((RelativeLayout) rootView, backgroundView, layoutTitle,
          tabFamilysamp, viewTop, vpFamilysamp);
    }
    // Reached only through break missingId; id names the lookup that returned null and is turned
    // into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
