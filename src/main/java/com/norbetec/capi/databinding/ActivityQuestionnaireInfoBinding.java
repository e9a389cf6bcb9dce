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

/**
 * Binding for R.layout.activity_questionnaire_info. The title bar comes in as a nested
 * LayoutTitleBinding, not as single views.
 */
public final class ActivityQuestionnaireInfoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backgroundView;

  @NonNull
  public final LayoutTitleBinding layoutTitle;

  @NonNull
  public final ListView questionInfoList;

  @NonNull
  public final LinearLayout viewTop;

  private ActivityQuestionnaireInfoBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView backgroundView, @NonNull LayoutTitleBinding layoutTitle,
      @NonNull ListView questionInfoList, @NonNull LinearLayout viewTop) {
    this.rootView = rootView;
    this.backgroundView = backgroundView;
    this.layoutTitle = layoutTitle;
    this.questionInfoList = questionInfoList;
    this.viewTop = viewTop;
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
    // Inflates detached, so inflate returns the new root. The parent only supplies layout
    // parameters, and it must not be null when attachToParent is true.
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
      ImageView backgroundView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundView == null) {
        break missingId;
      }

      id = R.id.include;
      // The include is found as a plain View before LayoutTitleBinding.bind runs. A missing
      // include is therefore reported here, under R.id.include.
      View include = ViewBindings.findChildViewById(rootView, id);
      if (include == null) {
        break missingId;
      }
      LayoutTitleBinding layoutTitle = LayoutTitleBinding.bind(include);

      id = R.id.lv_question_info;
      ListView questionInfoList = ViewBindings.findChildViewById(rootView, id);
      if (questionInfoList == null) {
        break missingId;
      }

      id = R.id.view_top;
      LinearLayout viewTop = ViewBindings.findChildViewById(rootView, id);
      if (viewTop == null) {
        break missingId;
      }

      return new ActivityQuestionnaireInfoBinding((RelativeLayout) rootView, backgroundView,
          layoutTitle, questionInfoList, viewTop);
    }
    // id still holds the failed lookup, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
