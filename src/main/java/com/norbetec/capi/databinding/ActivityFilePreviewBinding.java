/*
 * Binds the activity_file_preview layout, whose root must be a LinearLayout. The root is kept in
 * two places, the private rootView and the public field main. inflate builds the tree and passes
 * the root to bind. bind looks up linBack, lin_file, title and tv_title in that order and throws a
 * NullPointerException naming the first missing ID.
 */
package com.norbetec.capi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norbetec.capi.R;

public final class ActivityFilePreviewBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final LinearLayout linBack;

  public final LinearLayout linFile;

  /**
   * The same object as rootView, because bind passes the root for both parameters.
   */
  public final LinearLayout main;

  /**
   * A RelativeLayout container with ID title; the text inside it is tvTitle, with ID tv_title.
   */
  public final RelativeLayout title;

  public final TextView tvTitle;

  private ActivityFilePreviewBinding(LinearLayout rootView, LinearLayout linBack,
      LinearLayout linFile, LinearLayout main, RelativeLayout title,
      TextView tvTitle) {
    this.rootView = rootView;
    this.linBack = linBack;
    this.linFile = linFile;
    this.main = main;
    this.title = title;
    this.tvTitle = tvTitle;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No lookup is made for main, so a missing view can only come from the four searched IDs.
   */
  public static ActivityFilePreviewBinding bind(View view) {
    int id;
    missingId: {
      id = R.id.linBack;
      LinearLayout linBack = ViewBindings.findChildViewById(view, id);
      if (linBack == null) {
        break missingId;
      }

      id = R.id.lin_file;
      LinearLayout linFile = ViewBindings.findChildViewById(view, id);
      if (linFile == null) {
        break missingId;
      }

      // The root view itself is also exposed as "main"
      LinearLayout main = (LinearLayout) view;

      id = R.id.title;
      RelativeLayout title = ViewBindings.findChildViewById(view, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(view, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root appears twice here, once as rootView and once as main.
      return new ActivityFilePreviewBinding((LinearLayout) view, linBack, linFile, main, title,
          tvTitle);
    }
    // For example, if tv_title is missing, the first three steps succeed, and id is R.id.tv_title
    // when the message is built.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static ActivityFilePreviewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityFilePreviewBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The root takes LayoutParams from parent if one is given, and it is attached only by addView,
    // which requires parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_file_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
