/*
 * Holds direct references to the widgets of the log manager screen, so callers reach the
 * checkboxes, the search field, the list and the other views without looking each one up again. An
 * instance comes from one of the inflate methods, which build the view tree and pass it to bind,
 * or from bind called on a tree that is already inflated. bind resolves each required child by id
 * in a fixed order and stops at the first one it cannot find, so a returned binding has every
 * field set.
 */
package com.norbetec.capi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norbetec.capi.R;

public final class ActivityLogManagerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backgroundView;

  @NonNull
  public final CheckBox ckLogErr;

  @NonNull
  public final CheckBox ckLogOpe;

  @NonNull
  public final TextView currentPage;

  @NonNull
  public final EditText editLogSearch;

  @NonNull
  public final LinearLayout llBack;

  @NonNull
  public final ImageView logLast;

  @NonNull
  public final ImageView logNext;

  @NonNull
  public final LinearLayout logPageTurn;

  @NonNull
  public final TextView logUpload;

  @NonNull
  public final ListView lvLogMessage;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView totalPage;

  @NonNull
  public final LinearLayout viewTop;

  /**
   * Private, so bind is the only caller, and it calls this only after every lookup has returned a
   * view.
   */
  private ActivityLogManagerBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView backgroundView, @NonNull CheckBox ckLogErr, @NonNull CheckBox ckLogOpe,
      @NonNull TextView currentPage, @NonNull EditText editLogSearch,
      @NonNull LinearLayout llBack, @NonNull ImageView logLast, @NonNull ImageView logNext,
      @NonNull LinearLayout logPageTurn, @NonNull TextView logUpload, @NonNull ListView lvLogMessage,
      @NonNull TextView title, @NonNull TextView totalPage, @NonNull LinearLayout viewTop) {
    this.rootView = rootView;
    this.backgroundView = backgroundView;
    this.ckLogErr = ckLogErr;
    this.ckLogOpe = ckLogOpe;
    this.currentPage = currentPage;
    this.editLogSearch = editLogSearch;
    this.llBack = llBack;
    this.logLast = logLast;
    this.logNext = logNext;
    this.logPageTurn = logPageTurn;
    this.logUpload = logUpload;
    this.lvLogMessage = lvLogMessage;
    this.title = title;
    this.totalPage = totalPage;
    this.viewTop = viewTop;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLogManagerBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and is attached
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLogManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false here, even when attaching, so inflate returns the layout's own root
    // rather than the parent; the parent is still used to build the root's layout params.
    View root = inflater.inflate(R.layout.activity_log_manager, parent, false);
    // A true attachToParent needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLogManagerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its id before the lookup, so a break leaves id naming the first view not
    // found; full success returns from inside the block and never reaches the throw below.
    missingId: {
      id = R.id.backgroundView;
      // The lookup searches the views beneath rootView; a null result sends control straight out
      // of the block.
      ImageView backgroundView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundView == null) {
        break missingId;
      }

      id = R.id.ck_log_err;
      CheckBox ckLogErr = ViewBindings.findChildViewById(rootView, id);
      if (ckLogErr == null) {
        break missingId;
      }

      id = R.id.ck_log_ope;
      CheckBox ckLogOpe = ViewBindings.findChildViewById(rootView, id);
      if (ckLogOpe == null) {
        break missingId;
      }

      id = R.id.currentPage;
      TextView currentPage = ViewBindings.findChildViewById(rootView, id);
      if (currentPage == null) {
        break missingId;
      }

      id = R.id.edit_log_search;
      EditText editLogSearch = ViewBindings.findChildViewById(rootView, id);
      if (editLogSearch == null) {
        break missingId;
      }

      id = R.id.ll_back;
      LinearLayout llBack = ViewBindings.findChildViewById(rootView, id);
      if (llBack == null) {
        break missingId;
      }

      id = R.id.log_last;
      ImageView logLast = ViewBindings.findChildViewById(rootView, id);
      if (logLast == null) {
        break missingId;
      }

      id = R.id.log_next;
      ImageView logNext = ViewBindings.findChildViewById(rootView, id);
      if (logNext == null) {
        break missingId;
      }

      id = R.id.log_PageTurn;
      LinearLayout logPageTurn = ViewBindings.findChildViewById(rootView, id);
      if (logPageTurn == null) {
        break missingId;
      }

      id = R.id.log_upload;
      TextView logUpload = ViewBindings.findChildViewById(rootView, id);
      if (logUpload == null) {
        break missingId;
      }

      id = R.id.lv_log_message;
      ListView lvLogMessage = ViewBindings.findChildViewById(rootView, id);
      if (lvLogMessage == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.totalPage;
      TextView totalPage = ViewBindings.findChildViewById(rootView, id);
      if (totalPage == null) {
        break missingId;
      }

      id = R.id.view_top;
      LinearLayout viewTop = ViewBindings.findChildViewById(rootView, id);
      if (viewTop == null) {
        break missingId;
      }

      // Throws ClassCastException if the view passed to bind is not a RelativeLayout, for example
      // a view from another layout.
      return new ActivityLogManagerBinding((RelativeLayout) rootView, backgroundView, ckLogErr,
          ckLogOpe, currentPage, editLogSearch, llBack, logLast, logNext, logPageTurn, logUpload,
          lvLogMessage, title, totalPage, viewTop);
    }
    // Trace: if backgroundView and ck_log_err are found but ck_log_ope is not, id holds
    // R.id.ck_log_ope at the break, and the message ends with its resource name, id/ck_log_ope.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
