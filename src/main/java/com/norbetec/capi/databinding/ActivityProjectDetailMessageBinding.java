/*
 * Binds the project detail screen's layout. It holds a background image, a title bar include, two
 * buttons for entering and joining the project, a container, and a WebView for project details.
 * bind looks up the seven children in order and wraps the included title view in its own
 * LayoutTitleBinding. It returns a new binding only once all of them are present, and otherwise
 * throws a NullPointerException naming the missing ID. The inflate overloads only inflate
 * activity_project_detail_message and pass the root to bind.
 */
package com.norbetec.capi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norbetec.capi.R;

/**
 * 项目信息页面
 */
public final class ActivityProjectDetailMessageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backgroundView;

  /**
   * 进入项目按钮
   */
  @NonNull
  public final Button enterProjectButton;

  /**
   * Wraps the view whose ID is include. Its own children are resolved by LayoutTitleBinding.bind,
   * not here.
   */
  @NonNull
  public final LayoutTitleBinding layoutTitle;

  /**
   * 参与项目按钮
   */
  @NonNull
  public final Button isPartakeButton;

  /**
   * Found under the ID lin_parent_other.
   */
  @NonNull
  public final LinearLayout linParentOther;

  /**
   * 项目信息的 webview
   */
  @NonNull
  public final WebView localWebview;

  @NonNull
  public final LinearLayout viewTop;

  private ActivityProjectDetailMessageBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView backgroundView, @NonNull Button enterProjectButton,
      @NonNull LayoutTitleBinding layoutTitle, @NonNull Button isPartakeButton,
      @NonNull LinearLayout linParentOther, @NonNull WebView localWebview,
      @NonNull LinearLayout viewTop) {
    this.rootView = rootView;
    this.backgroundView = backgroundView;
    this.enterProjectButton = enterProjectButton;
    this.layoutTitle = layoutTitle;
    this.isPartakeButton = isPartakeButton;
    this.linParentOther = linParentOther;
    this.localWebview = localWebview;
    this.viewTop = viewTop;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProjectDetailMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProjectDetailMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach set to false so the returned view is the layout root, which bind needs.
    View root = inflater.inflate(R.layout.activity_project_detail_message, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProjectDetailMessageBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.backgroundView;
      ImageView backgroundView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundView == null) {
        break missingId;
      }

      // The button ID is enterProject, while the field adds a Button suffix.
      id = R.id.enterProject;
      Button enterProjectButton = ViewBindings.findChildViewById(rootView, id);
      if (enterProjectButton == null) {
        break missingId;
      }

      id = R.id.include;
      View include = ViewBindings.findChildViewById(rootView, id);
      if (include == null) {
        break missingId;
      }
      // Runs only after include is known to be non-null. An exception thrown inside this call
      // propagates from it directly and does not pass through the missingId path here.
      LayoutTitleBinding layoutTitle = LayoutTitleBinding.bind(include);

      id = R.id.isPartake;
      Button isPartakeButton = ViewBindings.findChildViewById(rootView, id);
      if (isPartakeButton == null) {
        break missingId;
      }

      id = R.id.lin_parent_other;
      LinearLayout linParentOther = ViewBindings.findChildViewById(rootView, id);
      if (linParentOther == null) {
        break missingId;
      }

      id = R.id.local_webview;
      WebView localWebview = ViewBindings.findChildViewById(rootView, id);
      if (localWebview == null) {
        break missingId;
      }

      id = R.id.view_top;
      LinearLayout viewTop = ViewBindings.findChildViewById(rootView, id);
      if (viewTop == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout, or it throws ClassCastException.
      return new ActivityProjectDetailMessageBinding((RelativeLayout) rootView, backgroundView,
          enterProjectButton, layoutTitle, isPartakeButton, linParentOther, localWebview, viewTop);
    }
    // id names the first child that was not found, because lookups stop at the first break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
