/*
 * Binds the single-image viewer layout to typed fields. inflate builds
 * R.layout.activity_show_chat_img and passes its root to bind, which finds three required children
 * and wraps them together with the root. The container field is never looked up: it is the root
 * itself, so container and getRoot return the same object. Fields are final and set once in the
 * private constructor.
 */
package com.norbetec.capi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norbetec.capi.R;

/**
 * 显示单张图片
 */

public final class ActivityShowChatImgBinding implements ViewBinding {
  @NonNull private final RelativeLayout rootView;

  @NonNull public final ImageView chatImg;

  @NonNull public final ImageView chatImgDown;

  @NonNull public final RelativeLayout container;

  @NonNull public final TextView imgRe;

  /**
   * imgRe comes before container in this parameter list, although the fields are declared the
   * other way round. Callers must follow the parameter order, not the field order.
   */
  private ActivityShowChatImgBinding(@NonNull RelativeLayout rootView, @NonNull ImageView chatImg,
      @NonNull ImageView chatImgDown, @NonNull TextView imgRe,
      @NonNull RelativeLayout container) {
    this.rootView = rootView;
    this.chatImg = chatImg;
    this.chatImgDown = chatImgDown;
    this.container = container;
    this.imgRe = imgRe;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShowChatImgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShowChatImgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate returning this layout's root for bind. With attachToParent true, parent
    // must be non-null for addView.
    View root = inflater.inflate(R.layout.activity_show_chat_img, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShowChatImgBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.chatImg;
      ImageView chatImg = ViewBindings.findChildViewById(rootView, id);
      if (chatImg == null) {
        break missingId;
      }

      id = R.id.chatImgDown;
      ImageView chatImgDown = ViewBindings.findChildViewById(rootView, id);
      if (chatImgDown == null) {
        break missingId;
      }

      id = R.id.img_re;
      TextView imgRe = ViewBindings.findChildViewById(rootView, id);
      if (imgRe == null) {
        break missingId;
      }

      // Reuses the root as container, so there is no missing-id case for it. A root that is not a
      // RelativeLayout throws ClassCastException here.
      RelativeLayout container = (RelativeLayout) rootView;

      return new ActivityShowChatImgBinding((RelativeLayout) rootView, chatImg, chatImgDown,
          imgRe, container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
