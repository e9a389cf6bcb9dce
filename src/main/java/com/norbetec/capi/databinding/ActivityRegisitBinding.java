/*
 * Binds the activity_regisit layout. It covers three LinearLayout groups, several edit fields for
 * names, passwords and codes, the next1, next2 and submit buttons, a timer label, a check box and
 * an included title bar. inflate creates the view tree and passes its root to bind. bind looks
 * each required view up by ID in a fixed order and hands all of them to the private constructor.
 * If any lookup returns nothing, bind stops at that view and throws a NullPointerException naming
 * its ID, so a layout that drops or renames a view fails when the binding is built.
 */
package com.norbetec.capi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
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

public final class ActivityRegisitBinding implements ViewBinding {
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
   * Not named after its ID: it comes from R.id.include and is a nested binding rather than a View.
   */
  @NonNull
  public final LayoutTitleBinding layoutTitle;

  /**
   * Each of the three llRegister groups is required, so all three must exist in the layout at the
   * same time, whichever of them the caller shows.
   */
  @NonNull
  public final LinearLayout llRegister1;

  @NonNull
  public final LinearLayout llRegister2;

  @NonNull
  public final LinearLayout llRegister3;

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
  public final TextView timerTxt;

  @NonNull
  public final EditText userLoginName;

  @NonNull
  public final EditText userName;

  /**
   * Filled from R.id.user_protocol and typed as CheckBox; another view type with this ID fails
   * with ClassCastException at the assignment in bind.
   */
  @NonNull
  public final CheckBox userProtocol;

  @NonNull
  public final LinearLayout viewTop;

  /**
   * Private, and bind is its only caller; the root comes first, followed by the views in field
   * order. Adding a view therefore means changing the field, this parameter list, the assignment
   * and the bind call together.
   */
  private ActivityRegisitBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView backgroundView, @NonNull ImageView codeImg, @NonNull EditText codeInfo,
      @NonNull EditText etImgCode, @NonNull TextView hintText,
      @NonNull LayoutTitleBinding layoutTitle, @NonNull LinearLayout llRegister1,
      @NonNull LinearLayout llRegister2, @NonNull LinearLayout llRegister3, @NonNull Button next1,
      @NonNull Button next2, @NonNull EditText password, @NonNull EditText passwordConfirm,
      @NonNull Button submit, @NonNull TextView timerTxt, @NonNull EditText userLoginName,
      @NonNull EditText userName, @NonNull CheckBox userProtocol, @NonNull LinearLayout viewTop) {
    this.rootView = rootView;
    this.backgroundView = backgroundView;
    this.codeImg = codeImg;
    this.codeInfo = codeInfo;
    this.etImgCode = etImgCode;
    this.hintText = hintText;
    this.layoutTitle = layoutTitle;
    this.llRegister1 = llRegister1;
    this.llRegister2 = llRegister2;
    this.llRegister3 = llRegister3;
    this.next1 = next1;
    this.next2 = next2;
    this.password = password;
    this.passwordConfirm = passwordConfirm;
    this.submit = submit;
    this.timerTxt = timerTxt;
    this.userLoginName = userLoginName;
    this.userName = userName;
    this.userProtocol = userProtocol;
    this.viewTop = viewTop;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegisitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegisitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and added below when asked; a true attachToParent with a
    // null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_regisit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegisitBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order written, and the first one that finds nothing is the only one
    // reported.
    missingId: {
      id = R.id.backgroundView;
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

      // The include is fetched as a plain View and handed to LayoutTitleBinding.bind, so only its
      // root is checked at this step.
      id = R.id.include;
      View include = ViewBindings.findChildViewById(rootView, id);
      if (include == null) {
        break missingId;
      }
      LayoutTitleBinding layoutTitle = LayoutTitleBinding.bind(include);

      id = R.id.ll_register1;
      LinearLayout llRegister1 = ViewBindings.findChildViewById(rootView, id);
      if (llRegister1 == null) {
        break missingId;
      }

      id = R.id.ll_register2;
      LinearLayout llRegister2 = ViewBindings.findChildViewById(rootView, id);
      if (llRegister2 == null) {
        break missingId;
      }

      id = R.id.ll_register3;
      LinearLayout llRegister3 = ViewBindings.findChildViewById(rootView, id);
      if (llRegister3 == null) {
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

      id = R.id.timerTxt;
      TextView timerTxt = ViewBindings.findChildViewById(rootView, id);
      if (timerTxt == null) {
        break missingId;
      }

      id = R.id.userLoginName;
      EditText userLoginName = ViewBindings.findChildViewById(rootView, id);
      if (userLoginName == null) {
        break missingId;
      }

      id = R.id.userName;
      EditText userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.user_protocol;
      CheckBox userProtocol = ViewBindings.findChildViewById(rootView, id);
      if (userProtocol == null) {
        break missingId;
      }

      id = R.id.view_top;
      LinearLayout viewTop = ViewBindings.findChildViewById(rootView, id);
      if (viewTop == null) {
        break missingId;
      }

      // The root is cast only here, after every lookup has passed; a non-RelativeLayout root
      // throws ClassCastException rather than the missing-view error.
      return new ActivityRegisitBinding((RelativeLayout) rootView, backgroundView, codeImg, codeInfo,
          etImgCode, hintText, layoutTitle, llRegister1, llRegister2, llRegister3, next1, next2,
          password, passwordConfirm, submit, timerTxt, userLoginName, userName, userProtocol,
          viewTop);
    }
    // Example: if the layout lacks R.id.timerTxt, the lookups through submit succeed, id is left
    // at timerTxt, and the message ends with that resource's name.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception carries the resource name, so the failing ID can be read from the message
    // without a debugger.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
