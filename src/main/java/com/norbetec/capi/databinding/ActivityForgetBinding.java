/*
 * Holds typed references to the views of the activity_forget layout so callers need no lookups of
 * their own. Either inflate overload builds the view tree and hands it to bind, which resolves
 * every required child by ID under the root and fails with a NullPointerException naming the first
 * ID it cannot find. The binding cannot change once built: all fields are final and are set only
 * by the private constructor, which only bind calls. getRoot returns the view that bind was given,
 * so the layout's root must be a RelativeLayout.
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

public final class ActivityForgetBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backgroundView;

  @NonNull
  public final ImageView codeImg;

  @NonNull
  public final EditText codeInfo;

  @NonNull
  public final EditText etImgCode;

  @NonNull
  public final TextView hintText;

  /**
   * Not a widget but a nested binding, built by LayoutTitleBinding.bind from the view with ID
   * R.id.include.
   */
  @NonNull
  public final LayoutTitleBinding titleLayout;

  /**
   * Bound to R.id.ll_forget1; the two following layouts map to ll_forget2 and ll_forget3 in the
   * same way.
   */
  @NonNull
  public final LinearLayout forgetLayout1;

  @NonNull
  public final LinearLayout forgetLayout2;

  @NonNull
  public final LinearLayout forgetLayout3;

  @NonNull
  public final Button next1;

  @NonNull
  public final Button next2;

  @NonNull
  public final EditText password;

  @NonNull
  public final EditText passwordConfirm;

  @NonNull
  public final Button submit;

  @NonNull
  public final TextView timer;

  @NonNull
  public final EditText userLoginName;

  /**
   * Bound to R.id.view_top.
   */
  @NonNull
  public final LinearLayout viewTop;

  private ActivityForgetBinding(@NonNull RelativeLayout rootView, @NonNull ImageView backgroundView,
      @NonNull ImageView codeImg, @NonNull EditText codeInfo, @NonNull EditText etImgCode,
      @NonNull TextView hintText, @NonNull LayoutTitleBinding titleLayout,
      @NonNull LinearLayout forgetLayout1, @NonNull LinearLayout forgetLayout2,
      @NonNull LinearLayout forgetLayout3, @NonNull Button next1, @NonNull Button next2,
      @NonNull EditText password, @NonNull EditText passwordConfirm, @NonNull Button submit,
      @NonNull TextView timer, @NonNull EditText userLoginName, @NonNull LinearLayout viewTop) {
    this.rootView = rootView;
    this.backgroundView = backgroundView;
    this.codeImg = codeImg;
    this.codeInfo = codeInfo;
    this.etImgCode = etImgCode;
    this.hintText = hintText;
    this.titleLayout = titleLayout;
    this.forgetLayout1 = forgetLayout1;
    this.forgetLayout2 = forgetLayout2;
    this.forgetLayout3 = forgetLayout3;
    this.next1 = next1;
    this.next2 = next2;
    this.password = password;
    this.passwordConfirm = passwordConfirm;
    this.submit = submit;
    this.timer = timer;
    this.userLoginName = userLoginName;
    this.viewTop = viewTop;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityForgetBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the returned root gets no parent-derived layout parameters and
    // is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityForgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false even when attaching is requested, so that inflate returns
    // the layout root itself rather than parent; bind needs that root, and the attaching happens
    // separately below.
    View root = inflater.inflate(R.layout.activity_forget, parent, false);
    // When attachToParent is true, parent must not be null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityForgetBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this labeled block leaves id holding the ID whose lookup just failed, so the
    // code after the block can name it; lookups run in a fixed order and the first absent view
    // ends the search.
    missingId: {
      id = R.id.backgroundView;
      // findChildViewById searches below rootView and returns null when no view carries the ID; a
      // view of another type under this ID fails with a ClassCastException at the assignment.
      ImageView backgroundView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundView == null) {
        break missingId;
      }

      id = R.id.codeImg;
      ImageView codeImg = ViewBindings.findChildViewById(rootView, id);
      if (codeImg == null) {
        break missingId;
      }

      id = R.id.codeInfo;
      EditText codeInfo = ViewBindings.findChildViewById(rootView, id);
      if (codeInfo == null) {
        break missingId;
      }

      id = R.id.etImgCode;
      EditText etImgCode = ViewBindings.findChildViewById(rootView, id);
      if (etImgCode == null) {
        break missingId;
      }

      id = R.id.hintText;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      // Kept as a plain View because it is only passed on to LayoutTitleBinding.bind.
      id = R.id.include;
      View include = ViewBindings.findChildViewById(rootView, id);
      if (include == null) {
        break missingId;
      }
      LayoutTitleBinding titleLayout = LayoutTitleBinding.bind(include);

      id = R.id.ll_forget1;
      LinearLayout forgetLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (forgetLayout1 == null) {
        break missingId;
      }

      id = R.id.ll_forget2;
      LinearLayout forgetLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (forgetLayout2 == null) {
        break missingId;
      }

      id = R.id.ll_forget3;
      LinearLayout forgetLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (forgetLayout3 == null) {
        break missingId;
      }

      id = R.id.next1;
      Button next1 = ViewBindings.findChildViewById(rootView, id);
      if (next1 == null) {
        break missingId;
      }

      id = R.id.next2;
      Button next2 = ViewBindings.findChildViewById(rootView, id);
      if (next2 == null) {
        break missingId;
      }

      id = R.id.password;
      EditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.passwordConfirm;
      EditText passwordConfirm = ViewBindings.findChildViewById(rootView, id);
      if (passwordConfirm == null) {
        break missingId;
      }

      id = R.id.submit;
      Button submit = ViewBindings.findChildViewById(rootView, id);
      if (submit == null) {
        break missingId;
      }

      id = R.id.timer;
      TextView timer = ViewBindings.findChildViewById(rootView, id);
      if (timer == null) {
        break missingId;
      }

      id = R.id.userLoginName;
      EditText userLoginName = ViewBindings.findChildViewById(rootView, id);
      if (userLoginName == null) {
        break missingId;
      }

      id = R.id.view_top;
      LinearLayout viewTop = ViewBindings.findChildViewById(rootView, id);
      if (viewTop == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the cast throws ClassCastException if the view
      // passed in is not a RelativeLayout.
      return new ActivityForgetBinding((RelativeLayout) rootView, backgroundView, codeImg, codeInfo,
          etImgCode, hintText, titleLayout, forgetLayout1, forgetLayout2, forgetLayout3, next1,
          next2, password, passwordConfirm, submit, timer, userLoginName, viewTop);
    }
    // getResourceName turns the numeric ID into its package:type/entry form, so the message reads
    // like com.norbetec.capi:id/timer when the timer view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
