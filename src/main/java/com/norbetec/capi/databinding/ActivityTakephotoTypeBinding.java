/*
 * Binds the take-photo type screen. inflate builds R.layout.activity_takephoto_type, and bind
 * finds three views by id and casts the root to LinearLayout. The view with id include is wrapped
 * in a LayoutTitleBinding, so titleInclude is a nested binding rather than a plain view.
 */
package com.norbetec.capi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norbetec.capi.R;

public final class ActivityTakephotoTypeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LayoutTitleBinding titleInclude;

  @NonNull
  public final LinearLayout llPhoto;

  /**
   * viewTop is typed only as View, so layout-specific methods need a cast.
   */
  @NonNull
  public final View viewTop;

  private ActivityTakephotoTypeBinding(@NonNull LinearLayout rootView,
      @NonNull LayoutTitleBinding titleInclude, @NonNull LinearLayout llPhoto,
      @NonNull View viewTop) {
    this.rootView = rootView;
    this.titleInclude = titleInclude;
    this.llPhoto = llPhoto;
    this.viewTop = viewTop;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTakephotoTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTakephotoTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here and done by hand below, so the binding's root stays the inflated
    // LinearLayout. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_takephoto_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTakephotoTypeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // If include is missing, id holds R.id.include at the break, and ll_photo and view_top are
    // never looked up.
    missingId: {
      id = R.id.include;
      View include = ViewBindings.findChildViewById(rootView, id);
      if (include == null) {
        break missingId;
      }
      // The nested binding is built as soon as the include view is found, before ll_photo and
      // view_top are checked. If LayoutTitleBinding.bind throws, that exception surfaces instead
      // of this method's own message.
      LayoutTitleBinding titleInclude = LayoutTitleBinding.bind(include);

      id = R.id.ll_photo;
      LinearLayout llPhoto = ViewBindings.findChildViewById(rootView, id);
      if (llPhoto == null) {
        break missingId;
      }

      id = R.id.view_top;
      View viewTop = ViewBindings.findChildViewById(rootView, id);
      if (viewTop == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed in is not a LinearLayout.
      return new ActivityTakephotoTypeBinding((LinearLayout) rootView, titleInclude, llPhoto,
          viewTop);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
