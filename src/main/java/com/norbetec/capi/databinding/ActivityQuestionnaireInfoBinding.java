/*
 * Binds the activity_questionnaire_info layout: a background image, an included title bar, a list
 * and a top container, all children of a RelativeLayout root. inflate creates the layout and hands
 * it to bind. bind finds each view by ID in order, wraps the included title in its own
 * LayoutTitleBinding, and throws a NullPointerException naming the first ID it cannot find.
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

public final class ActivityQuestionnaireInfoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Filled from R.id.backgroundView, while lvInfo comes from R.id.lv_question_info and layoutTop
   * from R.id.view_top, so field and ID names differ.
   */
  @NonNull
  public final ImageView ivBackground;

  /**
   * A nested binding rather than a View; the title's views are reached through its own fields.
   */
  @NonNull
  public final LayoutTitleBinding includeTitle;

  @NonNull
  public final ListView lvInfo;

  @NonNull
  public final LinearLayout layoutTop;

  private ActivityQuestionnaireInfoBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivBackground, @NonNull LayoutTitleBinding includeTitle,
      @NonNull ListView lvInfo, @NonNull LinearLayout layoutTop) {
    this.rootView = rootView;
    this.ivBackground = ivBackground;
    this.includeTitle = includeTitle;
    this.lvInfo = lvInfo;
    this.layoutTop = layoutTop;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityQuestionnaireInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQuestionnaireInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is added manually below when attachToParent is true, and parent must then be
    // non-null.
    View root = inflater.inflate(R.layout.activity_questionnaire_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQuestionnaireInfoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.backgroundView;
      ImageView ivBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivBackground == null) {
        break missingId;
      }

      id = R.id.include;
      View include = ViewBindings.findChildViewById(rootView, id);
      if (include == null) {
        break missingId;
      }
      // Only the include's root is checked here; the views inside it are left to
      // LayoutTitleBinding.bind.
      LayoutTitleBinding includeTitle = LayoutTitleBinding.bind(include);

      id = R.id.lv_question_info;
      ListView lvInfo = ViewBindings.findChildViewById(rootView, id);
      if (lvInfo == null) {
        break missingId;
      }

      id = R.id.view_top;
      LinearLayout layoutTop = ViewBindings.findChildViewById(rootView, id);
      if (layoutTop == null) {
        break missingId;
      }

      return new ActivityQuestionnaireInfoBinding((RelativeLayout) rootView, ivBackground,
          includeTitle, lvInfo, layoutTop);
    }
    // id still holds the ID whose lookup failed, because each step assigns id before it searches.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
