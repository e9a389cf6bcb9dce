/*
 * Binds the system-message screen layout to typed fields: a background image, an included title
 * bar, a list inside a swipe-refresh container and a top row. inflate builds
 * R.layout.activity_system_msg and passes its root to bind. bind resolves five required children
 * in order and hands them, with the root, to the private constructor. The title bar is held as its
 * own LayoutTitleBinding, reached through include.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norbetec.capi.R;

/**
 * 系统消息
 */

public final class ActivitySystemMsgBinding implements ViewBinding {
  @NonNull private final RelativeLayout rootView;

  @NonNull public final ImageView backgroundView;

  /**
   * Holds the nested title-bar binding, not a View. Its name matches R.id.include, unlike titleBar
   * in ActivitySettingBinding, which binds the same id.
   */
  @NonNull public final LayoutTitleBinding include;

  @NonNull public final ListView lvSystemMsg;

  @NonNull public final SwipeRefreshLayout swipeLayout;

  @NonNull public final LinearLayout viewTop;

  private ActivitySystemMsgBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView backgroundView, @NonNull LayoutTitleBinding include,
      @NonNull ListView lvSystemMsg, @NonNull SwipeRefreshLayout swipeLayout,
      @NonNull LinearLayout viewTop) {
    this.rootView = rootView;
    this.backgroundView = backgroundView;
    this.include = include;
    this.lvSystemMsg = lvSystemMsg;
    this.swipeLayout = swipeLayout;
    this.viewTop = viewTop;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySystemMsgBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the caller must add getRoot to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySystemMsgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate returning this layout's root for bind. attachToParent true with a null
    // parent throws at addView.
    View root = inflater.inflate(R.layout.activity_system_msg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySystemMsgBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.backgroundView;
      ImageView backgroundView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundView == null) {
        break missingId;
      }

      id = R.id.include;
      // Only the include's presence is checked here. Its inner views are resolved by
      // LayoutTitleBinding.bind next, before lv_system_msg is looked up.
      View include = ViewBindings.findChildViewById(rootView, id);
      if (include == null) {
        break missingId;
      }
      LayoutTitleBinding binding_include = LayoutTitleBinding.bind(include);

      id = R.id.lv_system_msg;
      ListView lvSystemMsg = ViewBindings.findChildViewById(rootView, id);
      if (lvSystemMsg == null) {
        break missingId;
      }

      id = R.id.swipeLayout;
      SwipeRefreshLayout swipeLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeLayout == null) {
        break missingId;
      }

      id = R.id.view_top;
      LinearLayout viewTop = ViewBindings.findChildViewById(rootView, id);
      if (viewTop == null) {
        break missingId;
      }

      return new ActivitySystemMsgBinding((RelativeLayout) rootView, backgroundView,
          binding_include, lvSystemMsg, swipeLayout, viewTop);
    }
    // Example: if swipeLayout is absent, id still holds R.id.swipeLayout at the break, so the
    // message names it even though the title bar was already bound.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
