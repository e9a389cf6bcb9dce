/*
 * Binds the QR login screen: a title bar include, a user icon and two buttons, one to log in and
 * one to cancel. bind looks up cancel, include, login and user_icon in that order, so if several
 * are missing the error names cancel first. inflate loads activity_qrlogin and always hands its
 * root to bind, which builds the binding only when all four children are present.
 */
package com.norbetec.capi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norbetec.capi.R;

/**
 * 二维码登录页面
 */
public final class ActivityQrloginBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * 取消登录
   */
  @NonNull
  public final Button cancelButton;

  @NonNull
  public final LayoutTitleBinding layoutTitle;

  /**
   * 登录按钮
   */
  @NonNull
  public final Button loginButton;

  /**
   * Found under the ID user_icon.
   */
  @NonNull
  public final ImageView userIcon;

  private ActivityQrloginBinding(@NonNull RelativeLayout rootView, @NonNull Button cancelButton,
      @NonNull LayoutTitleBinding layoutTitle, @NonNull Button loginButton,
      @NonNull ImageView userIcon) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.layoutTitle = layoutTitle;
    this.loginButton = loginButton;
    this.userIcon = userIcon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityQrloginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQrloginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that the inflated root, not the parent, is what bind receives.
    View root = inflater.inflate(R.layout.activity_qrlogin, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQrloginBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.cancel;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.include;
      View include = ViewBindings.findChildViewById(rootView, id);
      if (include == null) {
        break missingId;
      }
      // Called only after include is known to be non-null. Exceptions from inside it do not go
      // through the missingId path.
      LayoutTitleBinding layoutTitle = LayoutTitleBinding.bind(include);

      id = R.id.login;
      Button loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.user_icon;
      ImageView userIcon = ViewBindings.findChildViewById(rootView, id);
      if (userIcon == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root. Arguments follow the constructor's order: cancel,
      // title, login, icon.
      return new ActivityQrloginBinding((RelativeLayout) rootView, cancelButton, layoutTitle,
          loginButton, userIcon);
    }
    // id is the ID of the lookup that failed, and getResourceName turns it into its full name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
