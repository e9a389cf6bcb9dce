/*
 * Binds the QR code scanning screen, which has only a title bar include and a ZXingView scanner
 * under a RelativeLayout root. bind requires both children and checks the include first. It throws
 * a NullPointerException naming whichever ID is missing first.
 */
package com.norbetec.capi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.norbetec.capi.R;

/**
 * 二维码扫描页面
 */
public final class ActivityQrcodeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Built from the view whose ID is include, by LayoutTitleBinding.bind.
   */
  @NonNull
  public final LayoutTitleBinding layoutTitle;

  /**
   * 二维码扫描视图
   */
  @NonNull
  public final ZXingView qrCodeView;

  private ActivityQrcodeBinding(@NonNull RelativeLayout rootView,
      @NonNull LayoutTitleBinding layoutTitle, @NonNull ZXingView qrCodeView) {
    this.rootView = rootView;
    this.layoutTitle = layoutTitle;
    this.qrCodeView = qrCodeView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityQrcodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQrcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the returned view is the layout root. attachToParent with a null parent
    // throws on the next lines.
    View root = inflater.inflate(R.layout.activity_qrcode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQrcodeBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.include;
      View include = ViewBindings.findChildViewById(rootView, id);
      if (include == null) {
        break missingId;
      }
      // Reached only when include was found, so LayoutTitleBinding.bind receives a non-null view.
      LayoutTitleBinding layoutTitle = LayoutTitleBinding.bind(include);

      // The ID is zxingview in lower case, while the field is qrCodeView.
      id = R.id.zxingview;
      ZXingView qrCodeView = ViewBindings.findChildViewById(rootView, id);
      if (qrCodeView == null) {
        break missingId;
      }

      // Requires the layout root to be a RelativeLayout, or the cast throws ClassCastException.
      return new ActivityQrcodeBinding((RelativeLayout) rootView, layoutTitle, qrCodeView);
    }
    // If include is missing, its name is reported and the scanner is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
