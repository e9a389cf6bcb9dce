/*
 * Holds direct references to the views of the main screen: a frame for inner content, a title bar,
 * four image-and-text entries, a message count label, a user image and a guide view. The inflate
 * methods build the tree from one layout and pass its root to bind, which can also take a tree
 * already inflated elsewhere. bind resolves twenty-two child views by id in a fixed order and
 * throws at the first one it cannot find, so a returned binding never has a null field.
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
import com.norbetec.capi.ui.guide.UserGuideView;

public final class ActivityMain2Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * A FrameLayout bound from this layout; what it shows is decided by other code.
   */
  @NonNull
  public final FrameLayout activityFragment;

  @NonNull
  public final ImageView backgroundView;

  /**
   * Typed as UserGuideView and assigned from the lookup without a check, so the view at this id
   * must be that class or binding fails with ClassCastException.
   */
  @NonNull
  public final UserGuideView guideView;

  @NonNull
  public final ImageView imgMap;

  @NonNull
  public final ImageView imgSample;

  @NonNull
  public final ImageView imgSetting;

  @NonNull
  public final ImageView imgTitle;

  @NonNull
  public final ImageView imgUpload;

  @NonNull
  public final LinearLayout llBack;

  @NonNull
  public final LinearLayout llMap;

  @NonNull
  public final LinearLayout llSample;

  @NonNull
  public final LinearLayout llSetting;

  /**
   * A TextView, so any count shown in it must be set as text by other code.
   */
  @NonNull
  public final TextView messageNum;

  @NonNull
  public final RelativeLayout rlTitlebar;

  @NonNull
  public final RelativeLayout rlUpload;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvMap;

  @NonNull
  public final TextView tvSample;

  @NonNull
  public final TextView tvSetting;

  @NonNull
  public final TextView tvUpload;

  /**
   * Typed as RoundImageView; like guideView, the view at this id must be that exact class or a
   * subclass.
   */
  @NonNull
  public final RoundImageView userImg;

  @NonNull
  public final LinearLayout viewTop;

  /**
   * Private; bind calls it only after all twenty-two lookups return views, so none of these
   * arguments is null.
   */
  private ActivityMain2Binding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout activityFragment, @NonNull ImageView backgroundView,
      @NonNull UserGuideView guideView, @NonNull ImageView imgMap, @NonNull ImageView imgSample,
      @NonNull ImageView imgSetting, @NonNull ImageView imgTitle, @NonNull ImageView imgUpload,
      @NonNull LinearLayout llBack, @NonNull LinearLayout llMap, @NonNull LinearLayout llSample,
      @NonNull LinearLayout llSetting, @NonNull TextView messageNum,
      @NonNull RelativeLayout rlTitlebar, @NonNull RelativeLayout rlUpload, @NonNull TextView title,
      @NonNull TextView tvMap, @NonNull TextView tvSample, @NonNull TextView tvSetting,
      @NonNull TextView tvUpload, @NonNull RoundImageView userImg,
      @NonNull LinearLayout viewTop) {
    this.rootView = rootView;
    this.activityFragment = activityFragment;
    this.backgroundView = backgroundView;
    this.guideView = guideView;
    this.imgMap = imgMap;
    this.imgSample = imgSample;
    this.imgSetting = imgSetting;
    this.imgTitle = imgTitle;
    this.imgUpload = imgUpload;
    this.llBack = llBack;
    this.llMap = llMap;
    this.llSample = llSample;
    this.llSetting = llSetting;
    this.messageNum = messageNum;
    this.rlTitlebar = rlTitlebar;
    this.rlUpload = rlUpload;
    this.title = title;
    this.tvMap = tvMap;
    this.tvSample = tvSample;
    this.tvSetting = tvSetting;
    this.tvUpload = tvUpload;
    this.userImg = userImg;
    this.viewTop = viewTop;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMain2Binding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root stays detached and gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMain2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate's return value equal to the layout root instead of the parent,
    // which bind needs to find the children; the parent still shapes the root's layout params.
    View root = inflater.inflate(R.layout.activity_main2, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind throws if the inflated layout lacks any required id, so adding or removing views in the
    // layout means updating bind and the constructor together.
    return bind(root);
  }

  @NonNull
  public static ActivityMain2Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every step writes id before its lookup, so any break leaves id naming the first missing
    // view; success returns from inside the block.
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

      id = R.id.guideView;
      // The lookup result is assigned to UserGuideView; a view of another class at this id causes
      // ClassCastException here rather than a null break.
      UserGuideView guideView = ViewBindings.findChildViewById(rootView, id);
      if (guideView == null) {
        break missingId;
      }

      id = R.id.img_map;
      ImageView imgMap = ViewBindings.findChildViewById(rootView, id);
      if (imgMap == null) {
        break missingId;
      }

      id = R.id.img_sample;
      ImageView imgSample = ViewBindings.findChildViewById(rootView, id);
      if (imgSample == null) {
        break missingId;
      }

      id = R.id.img_setting;
      ImageView imgSetting = ViewBindings.findChildViewById(rootView, id);
      if (imgSetting == null) {
        break missingId;
      }

      id = R.id.img_title;
      ImageView imgTitle = ViewBindings.findChildViewById(rootView, id);
      if (imgTitle == null) {
        break missingId;
      }

      id = R.id.img_upload;
      ImageView imgUpload = ViewBindings.findChildViewById(rootView, id);
      if (imgUpload == null) {
        break missingId;
      }

      id = R.id.ll_back;
      LinearLayout llBack = ViewBindings.findChildViewById(rootView, id);
      if (llBack == null) {
        break missingId;
      }

      id = R.id.ll_map;
      LinearLayout llMap = ViewBindings.findChildViewById(rootView, id);
      if (llMap == null) {
        break missingId;
      }

      id = R.id.ll_sample;
      LinearLayout llSample = ViewBindings.findChildViewById(rootView, id);
      if (llSample == null) {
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

      // The title bar and upload lookups return RelativeLayout, so those views must be
      // RelativeLayout or a subclass of it.
      id = R.id.rl_titlebar;
      RelativeLayout rlTitlebar = ViewBindings.findChildViewById(rootView, id);
      if (rlTitlebar == null) {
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

      id = R.id.tv_sample;
      TextView tvSample = ViewBindings.findChildViewById(rootView, id);
      if (tvSample == null) {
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

      // Casting fails with ClassCastException if the view passed to bind is not a RelativeLayout.
      return new ActivityMain2Binding((RelativeLayout) rootView, activityFragment, backgroundView,
          guideView, imgMap, imgSample, imgSetting, imgTitle, imgUpload, llBack, llMap, llSample,
          llSetting, messageNum, rlTitlebar, rlUpload, title, tvMap, tvSample, tvSetting, tvUpload,
          userImg, viewTop);
    }
    // Trace: if the first nine lookups succeed but ll_map is absent, id equals R.id.ll_map at the
    // break, and the message ends with its resource name, id/ll_map.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is a NullPointerException carrying that name, so the message, not the exception
    // type, tells which view was missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
