/*
 * Builds a typed holder for the activity_main_draw layout. inflate creates the view tree from the
 * layout resource and passes it to bind. bind searches that tree for fifteen required children by
 * ID, stores them in public final fields, and keeps the root as a RelativeLayout. Both inflate
 * overloads end in bind, so every lookup and cast happens there. A missing child stops
 * construction with an exception that names the absent ID, so no field is ever left null.
 */
package com.norbetec.capi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norbetec.capi.R;
import com.norbetec.capi.ui.RoundImageView;

public final class ActivityMainDrawBinding implements ViewBinding {
  /**
   * Holds the same object that bind received, cast to RelativeLayout; getRoot returns it
   * unchanged.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout activityFragment;

  /**
   * Filled from the child with ID backgroundView, not from an ID that matches this field's name.
   * The image, layout and text fields below follow IDs such as img_map, ll_map and tv_map, so when
   * renaming, look up the ID in bind rather than the field name.
   */
  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final ImageView mapImage;

  @NonNull
  public final ImageView settingImage;

  @NonNull
  public final ImageView uploadImage;

  @NonNull
  public final LinearLayout mapLayout;

  @NonNull
  public final LinearLayout settingLayout;

  @NonNull
  public final TextView messageNum;

  @NonNull
  public final RelativeLayout uploadLayout;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView mapText;

  @NonNull
  public final TextView settingText;

  @NonNull
  public final TextView uploadText;

  /**
   * The element with ID userImg must be a RoundImageView, otherwise the generic lookup's implicit
   * cast in bind throws.
   */
  @NonNull
  public final RoundImageView userImage;

  @NonNull
  public final LinearLayout topView;

  /**
   * Arguments are positional and several share a type, such as the five TextView and four
   * ImageView parameters. A swapped argument in the call from bind still compiles but stores the
   * wrong view in a field.
   */
  private ActivityMainDrawBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout activityFragment, @NonNull ImageView backgroundView,
      @NonNull ImageView imgMap, @NonNull ImageView imgSetting, @NonNull ImageView imgUpload,
      @NonNull LinearLayout llMap, @NonNull LinearLayout llSetting, @NonNull TextView messageNum,
      @NonNull RelativeLayout rlUpload, @NonNull TextView title, @NonNull TextView tvMap,
      @NonNull TextView tvSetting, @NonNull TextView tvUpload, @NonNull RoundImageView userImg,
      @NonNull LinearLayout viewTop) {
    this.rootView = rootView;
    this.activityFragment = activityFragment;
    this.backgroundImage = backgroundView;
    this.mapImage = imgMap;
    this.settingImage = imgSetting;
    this.uploadImage = imgUpload;
    this.mapLayout = llMap;
    this.settingLayout = llSetting;
    this.messageNum = messageNum;
    this.uploadLayout = rlUpload;
    this.title = title;
    this.mapText = tvMap;
    this.settingText = tvSetting;
    this.uploadText = tvUpload;
    this.userImage = userImg;
    this.topView = viewTop;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainDrawBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with the inflater's attach flag fixed to false, so the parent only supplies layout
   * parameters, then calls addView itself when asked. Passing true for attachToParent needs a
   * non-null parent, because addView is called on it.
   */
  @NonNull
  public static ActivityMainDrawBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_main_draw, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any addView, so a missing child still throws even though the root is
    // already attached to the parent.
    return bind(root);
  }

  @NonNull
  public static ActivityMainDrawBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing ID is reported below.
    int id;
    // Labelled block: each lookup writes id before searching, so a break leaves id naming the
    // first child that was not found. The break also skips every remaining lookup and the
    // constructor.
    missingId: {
      id = R.id.activity_fragment;
      FrameLayout activityFragment = ViewBindings.findChildViewById(rootView, id);
      if (activityFragment == null) {
        break missingId;
      }

      id = R.id.backgroundView;
      ImageView backgroundView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundView == null) {
        break missingId;
      }

      id = R.id.img_map;
      ImageView imgMap = ViewBindings.findChildViewById(rootView, id);
      if (imgMap == null) {
        break missingId;
      }

      id = R.id.img_setting;
      ImageView imgSetting = ViewBindings.findChildViewById(rootView, id);
      if (imgSetting == null) {
        break missingId;
      }

      id = R.id.img_upload;
      ImageView imgUpload = ViewBindings.findChildViewById(rootView, id);
      if (imgUpload == null) {
        break missingId;
      }

      id = R.id.ll_map;
      LinearLayout llMap = ViewBindings.findChildViewById(rootView, id);
      if (llMap == null) {
        break missingId;
      }

      id = R.id.ll_setting;
      LinearLayout llSetting = ViewBindings.findChildViewById(rootView, id);
      if (llSetting == null) {
        break missingId;
      }

      id = R.id.message_num;
      TextView messageNum = ViewBindings.findChildViewById(rootView, id);
      if (messageNum == null) {
        break missingId;
      }

      id = R.id.rl_upload;
      RelativeLayout rlUpload = ViewBindings.findChildViewById(rootView, id);
      if (rlUpload == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_map;
      TextView tvMap = ViewBindings.findChildViewById(rootView, id);
      if (tvMap == null) {
        break missingId;
      }

      id = R.id.tv_setting;
      TextView tvSetting = ViewBindings.findChildViewById(rootView, id);
      if (tvSetting == null) {
        break missingId;
      }

      id = R.id.tv_upload;
      TextView tvUpload = ViewBindings.findChildViewById(rootView, id);
      if (tvUpload == null) {
        break missingId;
      }

      id = R.id.userImg;
      RoundImageView userImg = ViewBindings.findChildViewById(rootView, id);
      if (userImg == null) {
        break missingId;
      }

      id = R.id.view_top;
      LinearLayout viewTop = ViewBindings.findChildViewById(rootView, id);
      if (viewTop == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeed; the cast throws ClassCastException if the
      // root passed in is not a RelativeLayout.
      return new ActivityMainDrawBinding((RelativeLayout) rootView, activityFragment,
          backgroundView, imgMap, imgSetting, imgUpload, llMap, llSetting, messageNum, rlUpload,
          title, tvMap, tvSetting, tvUpload, userImg, viewTop);
    }
    // Turns the numeric ID into its resource name, for example one ending in id/img_map when that
    // lookup failed, so the message names the view by its layout ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
