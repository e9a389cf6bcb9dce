/*
 * Binds the web display screen. inflate builds R.layout.activity_web_show, and bind finds the
 * background image, the include view, lin_web and progressView by id. The include view is wrapped
 * in a LayoutTitleBinding so its views are reached through titleInclude. All of these are passed,
 * with the root cast to RelativeLayout, to the private constructor.
 */
package com.norbetec.capi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norbetec.capi.R;

public final class ActivityWebShowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backgroundView;

  @NonNull
  public final LayoutTitleBinding titleInclude;

  /**
   * linWeb is a LinearLayout, and bind places no child view in it.
   */
  @NonNull
  public final LinearLayout linWeb;

  @NonNull
  public final ProgressBar progressView;

  private ActivityWebShowBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView backgroundView, @NonNull LayoutTitleBinding titleInclude,
      @NonNull LinearLayout linWeb, @NonNull ProgressBar progressView) {
    this.rootView = rootView;
    this.backgroundView = backgroundView;
    this.titleInclude = titleInclude;
    this.linWeb = linWeb;
    this.progressView = progressView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebShowBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is not attached and gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebShowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here and done by hand below, so bind always receives the inflated
    // RelativeLayout. A true attachToParent with a null parent throws at parent.addView.
    View root = inflater.inflate(R.layout.activity_web_show, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebShowBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // id is set before each lookup, so a break leaves it naming the first missing view. If lin_web
    // is absent, backgroundView and include are found, id holds R.id.lin_web, and progressView is
    // never checked.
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
      // The nested binding is built before lin_web and progressView are checked. An exception from
      // LayoutTitleBinding.bind would surface instead of this method's message.
      LayoutTitleBinding titleInclude = LayoutTitleBinding.bind(include);

      id = R.id.lin_web;
      LinearLayout linWeb = ViewBindings.findChildViewById(rootView, id);
      if (linWeb == null) {
        break missingId;
      }

      id = R.id.progressView;
      ProgressBar progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed in is not a RelativeLayout.
      return new ActivityWebShowBinding((RelativeLayout) rootView, backgroundView, titleInclude,
          linWeb, progressView);
    }
    // getResourceName gives a package:id/entry name for the message, such as one ending in
    // id/lin_web.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
