/*
 * Collects typed references to the activity_interview_setting layout: a start button, a role
 * description field, several LinearLayout rows and five TextViews. inflate produces the view tree
 * and passes it to bind. bind resolves fifteen IDs in a fixed order under the root and throws a
 * NullPointerException naming the first missing one; otherwise it wraps all of them in a binding
 * that cannot change.
 */
package com.norbetec.capi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norbetec.capi.R;

public final class ActivityInterviewSettingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backgroundView;

  /**
   * Bound to R.id.btnStart.
   */
  @NonNull
  public final Button startButton;

  @NonNull
  public final LinearLayout chatHistorySelect;

  @NonNull
  public final LinearLayout chatSizeSelect;

  @NonNull
  public final LinearLayout chatTypeSelect;

  /**
   * Bound to R.id.edRoleDes.
   */
  @NonNull
  public final EditText roleDescription;

  /**
   * Nested binding made from the view found under R.id.include.
   */
  @NonNull
  public final LayoutTitleBinding titleLayout;

  @NonNull
  public final LinearLayout roleSelect;

  @NonNull
  public final LinearLayout speedSelect;

  /**
   * The five TextViews map in order to tvHistory, tvRoleStr, tvSize, tvSpeed and tvType.
   */
  @NonNull
  public final TextView historyText;

  @NonNull
  public final TextView roleText;

  @NonNull
  public final TextView sizeText;

  @NonNull
  public final TextView speedText;

  @NonNull
  public final TextView typeText;

  @NonNull
  public final LinearLayout viewTop;

  private ActivityInterviewSettingBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView backgroundView, @NonNull Button startButton,
      @NonNull LinearLayout chatHistorySelect, @NonNull LinearLayout chatSizeSelect,
      @NonNull LinearLayout chatTypeSelect, @NonNull EditText roleDescription,
      @NonNull LayoutTitleBinding titleLayout, @NonNull LinearLayout roleSelect,
      @NonNull LinearLayout speedSelect, @NonNull TextView historyText, @NonNull TextView roleText,
      @NonNull TextView sizeText, @NonNull TextView speedText, @NonNull TextView typeText,
      @NonNull LinearLayout viewTop) {
    this.rootView = rootView;
    this.backgroundView = backgroundView;
    this.startButton = startButton;
    this.chatHistorySelect = chatHistorySelect;
    this.chatSizeSelect = chatSizeSelect;
    this.chatTypeSelect = chatTypeSelect;
    this.roleDescription = roleDescription;
    this.titleLayout = titleLayout;
    this.roleSelect = roleSelect;
    this.speedSelect = speedSelect;
    this.historyText = historyText;
    this.roleText = roleText;
    this.sizeText = sizeText;
    this.speedText = speedText;
    this.typeText = typeText;
    this.viewTop = viewTop;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInterviewSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInterviewSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so that the inflater returns the layout root, not parent; attaching is done
    // explicitly afterwards.
    View root = inflater.inflate(R.layout.activity_interview_setting, parent, false);
    // attachToParent set to true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInterviewSettingBinding bind(@NonNull View rootView) {
    int id;
    // Every failed lookup breaks here with id still set to that lookup's ID; reordering the
    // lookups changes which ID is reported when several are missing.
    missingId: {
      id = R.id.backgroundView;
      ImageView backgroundView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundView == null) {
        break missingId;
      }

      id = R.id.btnStart;
      Button startButton = ViewBindings.findChildViewById(rootView, id);
      if (startButton == null) {
        break missingId;
      }

      id = R.id.chatHistorySelect;
      LinearLayout chatHistorySelect = ViewBindings.findChildViewById(rootView, id);
      if (chatHistorySelect == null) {
        break missingId;
      }

      id = R.id.chatSizeSelect;
      LinearLayout chatSizeSelect = ViewBindings.findChildViewById(rootView, id);
      if (chatSizeSelect == null) {
        break missingId;
      }

      id = R.id.chatTypeSelect;
      LinearLayout chatTypeSelect = ViewBindings.findChildViewById(rootView, id);
      if (chatTypeSelect == null) {
        break missingId;
      }

      id = R.id.edRoleDes;
      EditText roleDescription = ViewBindings.findChildViewById(rootView, id);
      if (roleDescription == null) {
        break missingId;
      }

      id = R.id.include;
      // Found as a plain View and handed to LayoutTitleBinding.bind, so its widget type is not
      // checked here.
      View include = ViewBindings.findChildViewById(rootView, id);
      if (include == null) {
        break missingId;
      }
      LayoutTitleBinding titleLayout = LayoutTitleBinding.bind(include);

      id = R.id.roleSelect;
      LinearLayout roleSelect = ViewBindings.findChildViewById(rootView, id);
      if (roleSelect == null) {
        break missingId;
      }

      id = R.id.speedSelect;
      LinearLayout speedSelect = ViewBindings.findChildViewById(rootView, id);
      if (speedSelect == null) {
        break missingId;
      }

      id = R.id.tvHistory;
      TextView historyText = ViewBindings.findChildViewById(rootView, id);
      if (historyText == null) {
        break missingId;
      }

      id = R.id.tvRoleStr;
      TextView roleText = ViewBindings.findChildViewById(rootView, id);
      if (roleText == null) {
        break missingId;
      }

      id = R.id.tvSize;
      TextView sizeText = ViewBindings.findChildViewById(rootView, id);
      if (sizeText == null) {
        break missingId;
      }

      id = R.id.tvSpeed;
      TextView speedText = ViewBindings.findChildViewById(rootView, id);
      if (speedText == null) {
        break missingId;
      }

      id = R.id.tvType;
      TextView typeText = ViewBindings.findChildViewById(rootView, id);
      if (typeText == null) {
        break missingId;
      }

      id = R.id.view_top;
      LinearLayout viewTop = ViewBindings.findChildViewById(rootView, id);
      if (viewTop == null) {
        break missingId;
      }

      // Reached only after all fifteen views are found; throws ClassCastException if rootView is
      // not a RelativeLayout.
      return new ActivityInterviewSettingBinding((RelativeLayout) rootView, backgroundView,
          startButton, chatHistorySelect, chatSizeSelect, chatTypeSelect, roleDescription,
          titleLayout, roleSelect, speedSelect, historyText, roleText, sizeText, speedText, typeText,
          viewTop);
    }
    // For a missing btnStart, the message would end in the resource name
    // com.norbetec.capi:id/btnStart.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
