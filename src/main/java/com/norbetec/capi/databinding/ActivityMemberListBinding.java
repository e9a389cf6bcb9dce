/*
 * Wraps the activity_member_list layout. bind checks for four required children in order
 * (backgroundView, include, memberlist_lv, view_top) and turns the include into a
 * LayoutTitleBinding. The constructor stores the results, with the root cast to RelativeLayout.
 * Both inflate overloads pass their new tree to bind.
 */
package com.norbetec.capi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norbetec.capi.R;

public final class ActivityMemberListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Filled from the backgroundView ID. titleBinding comes from include, memberList from
   * memberlist_lv, and topView from view_top.
   */
  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final LayoutTitleBinding titleBinding;

  @NonNull
  public final ListView memberList;

  @NonNull
  public final LinearLayout topView;

  private ActivityMemberListBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView backgroundImage, @NonNull LayoutTitleBinding titleBinding,
      @NonNull ListView memberList, @NonNull LinearLayout topView) {
    this.rootView = rootView;
    this.backgroundImage = backgroundImage;
    this.titleBinding = titleBinding;
    this.memberList = memberList;
    this.topView = topView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMemberListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only supplies layout parameters to the inflater, and the root is added afterwards
   * when attachToParent is true, which then needs a non-null parent.
   */
  @NonNull
  public static ActivityMemberListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_member_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMemberListBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing ID is reported below.
    int id;
    // Each lookup sets id first. If memberlist_lv is absent, for example, id holds it, the break
    // skips the view_top lookup and the constructor, and the exception below names memberlist_lv.
    missingId: {
      id = R.id.backgroundView;
      ImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.include;
      View include = ViewBindings.findChildViewById(rootView, id);
      if (include == null) {
        break missingId;
      }
      // The nested binding is created as soon as the include is found, before memberlist_lv is
      // checked.
      LayoutTitleBinding binding_include = LayoutTitleBinding.bind(include);

      id = R.id.memberlist_lv;
      ListView memberList = ViewBindings.findChildViewById(rootView, id);
      if (memberList == null) {
        break missingId;
      }

      id = R.id.view_top;
      LinearLayout topView = ViewBindings.findChildViewById(rootView, id);
      if (topView == null) {
        break missingId;
      }

      return new ActivityMemberListBinding((RelativeLayout) rootView, backgroundImage,
          binding_include, memberList, topView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
