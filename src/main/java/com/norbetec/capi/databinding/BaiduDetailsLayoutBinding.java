package com.norbetec.capi.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norbetec.capi.R;

/** A view binding class for the layout R.layout.baidu_details_layout. */
public final class BaiduDetailsLayoutBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;

  @NonNull public final Button backButton;

  @NonNull public final LinearLayout detailsLayout;

  @NonNull public final ListView detailsList;

  @NonNull public final TextView msgText;

  @NonNull public final TextView titleText;

  private BaiduDetailsLayoutBinding(@NonNull LinearLayout rootView, @NonNull Button backButton,
      @NonNull LinearLayout detailsLayout, @NonNull ListView detailsList, @NonNull TextView msgText,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.detailsLayout = detailsLayout;
    this.detailsList = detailsList;
    this.msgText = msgText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Each required child must exist under rootView, or a NullPointerException names its resource
   * ID.
   */
  @NonNull
  public static BaiduDetailsLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.details_BackBtn;
      Button backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      // This field is the root itself, so it needs no lookup and no null check. A root that is not
      // a LinearLayout fails this cast first.
      LinearLayout detailsLayout = (LinearLayout) rootView;

      id = R.id.details_list;
      ListView detailsList = ViewBindings.findChildViewById(rootView, id);
      if (detailsList == null) {
        break missingId;
      }

      id = R.id.details_msg_tv;
      TextView msgText = ViewBindings.findChildViewById(rootView, id);
      if (msgText == null) {
        break missingId;
      }

      id = R.id.details_title_tv;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new BaiduDetailsLayoutBinding((LinearLayout) rootView, backButton, detailsLayout,
          detailsList, msgText, titleText);
    }
    // Only reached through a break; id still holds the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
