/*
 * Exposes the views of the baidu_2000_sampling layout as final fields. The static bind method
 * looks up seven children of a given root by ID, in a fixed order. It stops at the first view it
 * cannot find and throws a NullPointerException that names that ID. When it finds all seven, it
 * casts the root to LinearLayout and hands everything to the private constructor, so a binding
 * only comes into being with every field filled.
 */
package com.norbetec.capi.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norbetec.capi.R;

/**
 * A view binding class for the layout R.layout.baidu_2000_sampling.
 */
public final class Baidu2000SamplingBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;

  @NonNull public final TextView dateText;

  @NonNull public final TextView addressText;

  @NonNull public final TextView cutAreaNumText;

  @NonNull public final LinearLayout linyAdd;

  @NonNull public final Button saveSampleButton;

  @NonNull public final ScrollView scrollView;

  @NonNull public final TextView divisionCountText;

  /**
   * The parameter names follow the layout IDs, but the fields use other names: for example,
   * titleDiv fills divisionCountText and areaSamplingNum fills cutAreaNumText. Keep the order of
   * the arguments in step with the call in bind.
   */
  private Baidu2000SamplingBinding(@NonNull LinearLayout rootView, @NonNull TextView addDate,
      @NonNull TextView addressDiv, @NonNull TextView areaSamplingNum,
      @NonNull LinearLayout linyAdd, @NonNull Button saveSampBtn, @NonNull ScrollView scrollView,
      @NonNull TextView titleDiv) {
    this.rootView = rootView;
    this.dateText = addDate;
    this.addressText = addressDiv;
    this.cutAreaNumText = areaSamplingNum;
    this.linyAdd = linyAdd;
    this.saveSampleButton = saveSampBtn;
    this.scrollView = scrollView;
    this.divisionCountText = titleDiv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Baidu2000SamplingBinding bind(@NonNull View rootView) {
    // id always holds the last ID tried, so after a break it names the view that was not found.
    // For example, if add_date is found but address_div is not, the message names address_div.
    int id;
    missingId: {
      id = R.id.add_date;
      TextView addDate = ViewBindings.findChildViewById(rootView, id);
      if (addDate == null) {
        break missingId;
      }

      id = R.id.address_div;
      TextView addressDiv = ViewBindings.findChildViewById(rootView, id);
      if (addressDiv == null) {
        break missingId;
      }

      id = R.id.area_samplingNum;
      TextView areaSamplingNum = ViewBindings.findChildViewById(rootView, id);
      if (areaSamplingNum == null) {
        break missingId;
      }

      id = R.id.linyadd;
      LinearLayout linyAdd = ViewBindings.findChildViewById(rootView, id);
      if (linyAdd == null) {
        break missingId;
      }

      id = R.id.saveSamp_Btn;
      Button saveSampBtn = ViewBindings.findChildViewById(rootView, id);
      if (saveSampBtn == null) {
        break missingId;
      }

      id = R.id.scrollview;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.title_div;
      TextView titleDiv = ViewBindings.findChildViewById(rootView, id);
      if (titleDiv == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout. Any other root type makes this line
      // throw a ClassCastException instead of the missing-view error.
      return new Baidu2000SamplingBinding((LinearLayout) rootView, addDate, addressDiv,
          areaSamplingNum, linyAdd, saveSampBtn, scrollView, titleDiv);
    }
    // getResourceName turns the numeric ID back into its full resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
