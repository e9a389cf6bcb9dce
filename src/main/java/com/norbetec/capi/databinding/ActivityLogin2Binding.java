/*
 * Holds direct references to the widgets of the login screen: the login button, the two text
 * fields, the switch, several images and plain divider-style views. The inflate methods build the
 * view tree and hand its root to bind; bind can also be called on a tree that is already inflated.
 * bind looks up each required child by id in a fixed order, throws on the first id it cannot find,
 * and otherwise returns a binding whose final fields all point at live views.
 */
package com.norbetec.capi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norbetec.capi.R;
import com.norbetec.capi.ui.RoundImageView;

public final class ActivityLogin2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnLogin;

  @NonNull
  public final TextView forgetOrSign;

  @NonNull
  public final ImageView imageBackground;

  @NonNull
  public final ImageView imgPsw;

  @NonNull
  public final ImageView imgUsername;

  /**
   * Typed as the platform Switch widget, so code using it gets isChecked and its change listeners
   * directly.
   */
  @NonNull
  public final Switch loginSet;

  @NonNull
  public final RoundImageView roundImageView;

  @NonNull
  public final ImageView settings;

  /**
   * The field name differs from the id used to find it in bind, so search the layout by that id,
   * not by this name.
   */
  @NonNull
  public final TextView labelText;

  @NonNull
  public final EditText txtcode;

  @NonNull
  public final EditText txtpsw;

  /**
   * This and the next four fields are typed as plain View, so the lookups impose no widget type
   * and callers must cast before using any subclass methods.
   */
  @NonNull
  public final View userLin;

  @NonNull
  public final View userLin2;

  @NonNull
  public final View userLinBase;

  @NonNull
  public final View userLinBase2;

  @NonNull
  public final View viewTop;

  /**
   * Private; only bind calls it, after all seventeen lookups succeed.
   */
  private ActivityLogin2Binding(@NonNull ConstraintLayout rootView, @NonNull Button btnLogin,
      @NonNull TextView forgetOrSign, @NonNull ImageView imageBackground, @NonNull ImageView imgPsw,
      @NonNull ImageView imgUsername, @NonNull Switch loginSet,
      @NonNull RoundImageView roundImageView, @NonNull ImageView settings, @NonNull TextView labelText,
      @NonNull EditText txtcode, @NonNull EditText txtpsw, @NonNull View userLin,
      @NonNull View userLin2, @NonNull View userLinBase, @NonNull View userLinBase2,
      @NonNull View viewTop) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.forgetOrSign = forgetOrSign;
    this.imageBackground = imageBackground;
    this.imgPsw = imgPsw;
    this.imgUsername = imgUsername;
    this.loginSet = loginSet;
    this.roundImageView = roundImageView;
    this.settings = settings;
    this.labelText = labelText;
    this.txtcode = txtcode;
    this.txtpsw = txtpsw;
    this.userLin = userLin;
    this.userLin2 = userLin2;
    this.userLinBase = userLinBase;
    this.userLinBase2 = userLinBase2;
    this.viewTop = viewTop;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLogin2Binding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is left detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLogin2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and adding the view by hand keeps the return value equal to the layout
    // root, which bind needs, while the parent still supplies layout params.
    View root = inflater.inflate(R.layout.activity_login2, parent, false);
    // When this is true, parent must not be null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLogin2Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The label lets any failed lookup jump past the constructor call to the throw, with id still
    // holding the id that failed.
    missingId: {
      id = R.id.btnLogin;
      Button btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.forgetOrSign;
      TextView forgetOrSign = ViewBindings.findChildViewById(rootView, id);
      if (forgetOrSign == null) {
        break missingId;
      }

      id = R.id.image_background;
      ImageView imageBackground = ViewBindings.findChildViewById(rootView, id);
      if (imageBackground == null) {
        break missingId;
      }

      id = R.id.img_psw;
      ImageView imgPsw = ViewBindings.findChildViewById(rootView, id);
      if (imgPsw == null) {
        break missingId;
      }

      id = R.id.img_username;
      ImageView imgUsername = ViewBindings.findChildViewById(rootView, id);
      if (imgUsername == null) {
        break missingId;
      }

      id = R.id.login_set;
      Switch loginSet = ViewBindings.findChildViewById(rootView, id);
      if (loginSet == null) {
        break missingId;
      }

      id = R.id.roundImageView;
      // The found view is assigned to RoundImageView without a check, so the view at this id must
      // be of that class or a ClassCastException follows.
      RoundImageView roundImageView = ViewBindings.findChildViewById(rootView, id);
      if (roundImageView == null) {
        break missingId;
      }

      id = R.id.settings;
      ImageView settings = ViewBindings.findChildViewById(rootView, id);
      if (settings == null) {
        break missingId;
      }

      // The view stored as labelText is found by this id; a rename on either side alone leaves the
      // other unchanged.
      id = R.id.skysoft;
      TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = R.id.txtcode;
      EditText txtcode = ViewBindings.findChildViewById(rootView, id);
      if (txtcode == null) {
        break missingId;
      }

      id = R.id.txtpsw;
      EditText txtpsw = ViewBindings.findChildViewById(rootView, id);
      if (txtpsw == null) {
        break missingId;
      }

      id = R.id.user_lin;
      View userLin = ViewBindings.findChildViewById(rootView, id);
      if (userLin == null) {
        break missingId;
      }

      id = R.id.user_lin2;
      View userLin2 = ViewBindings.findChildViewById(rootView, id);
      if (userLin2 == null) {
        break missingId;
      }

      id = R.id.user_lin_base;
      View userLinBase = ViewBindings.findChildViewById(rootView, id);
      if (userLinBase == null) {
        break missingId;
      }

      id = R.id.user_lin_base2;
      View userLinBase2 = ViewBindings.findChildViewById(rootView, id);
      if (userLinBase2 == null) {
        break missingId;
      }

      id = R.id.view_top;
      View viewTop = ViewBindings.findChildViewById(rootView, id);
      if (viewTop == null) {
        break missingId;
      }

      // Casting throws ClassCastException if bind receives a view that is not a ConstraintLayout.
      return new ActivityLogin2Binding((ConstraintLayout) rootView, btnLogin, forgetOrSign,
          imageBackground, imgPsw, imgUsername, loginSet, roundImageView, settings, labelText, txtcode,
          txtpsw, userLin, userLin2, userLinBase, userLinBase2, viewTop);
    }
    // Trace: if the first ten lookups succeed but txtpsw is absent, id equals R.id.txtpsw here,
    // and the message ends with its resource name, id/txtpsw.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
