/*
 * Binds the activity_chat layout, whose top view is a RelativeLayout, to typed fields for its
 * message input, send and media buttons, message list, grid and pull-to-refresh container.
 * Instances come only from bind, which both inflate methods also end in. bind looks up each
 * required id in order and either builds the binding from all of them or throws, naming the first
 * absent id. Field names mostly differ from the ids, so the bind lookups are where to see which id
 * fills which field.
 */
package com.norbetec.capi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norbetec.capi.R;

public final class ActivityChatBinding implements ViewBinding {
   /**
    * Returned by getRoot. bind casts its argument to RelativeLayout, so the layout's top view must
    * be one.
    */
   @NonNull
   private final RelativeLayout rootView;

   /**
    * Filled from id btn_bottom; it is a LinearLayout, not a Button.
    */
   @NonNull
   public final LinearLayout bottomButtonLayout;

   /**
    * Filled from id btn_multimedia; typed as ImageView.
    */
   @NonNull
   public final ImageView multimediaButton;

   @NonNull
   public final Button sendButton;

   /**
    * Filled from id et_message.
    */
   @NonNull
   public final EditText messageInput;

   /**
    * Filled from id grid_other.
    */
   @NonNull
   public final GridView otherGrid;

   @NonNull
   public final ImageView ivPopUp;

   /**
    * Filled from id listview.
    */
   @NonNull
   public final ListView listView;

   /**
    * Filled from id ll_back.
    */
   @NonNull
   public final LinearLayout backLayout;

   /**
    * Filled from id other_set; typed as ImageView.
    */
   @NonNull
   public final ImageView otherSetButton;

   @NonNull
   public final RelativeLayout rlBottom;

   /**
    * Filled from id swipeLayout; the class comes from the androidx swiperefreshlayout library, not
    * from the platform widgets.
    */
   @NonNull
   public final SwipeRefreshLayout swipeRefreshLayout;

   /**
    * Filled from id title.
    */
   @NonNull
   public final TextView titleText;

   /**
    * Private and called only from bind after every lookup gave a non-null view, which backs the
    * NonNull marks on the fields.
    */
   private ActivityChatBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout bottomButtonLayout,
         @NonNull ImageView multimediaButton, @NonNull Button sendButton, @NonNull EditText messageInput,
         @NonNull GridView otherGrid, @NonNull ImageView ivPopUp, @NonNull ListView listView,
         @NonNull LinearLayout backLayout, @NonNull ImageView otherSetButton, @NonNull RelativeLayout rlBottom,
         @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull TextView titleText) {
      this.rootView = rootView;
      this.bottomButtonLayout = bottomButtonLayout;
      this.multimediaButton = multimediaButton;
      this.sendButton = sendButton;
      this.messageInput = messageInput;
      this.otherGrid = otherGrid;
      this.ivPopUp = ivPopUp;
      this.listView = listView;
      this.backLayout = backLayout;
      this.otherSetButton = otherSetButton;
      this.rlBottom = rlBottom;
      this.swipeRefreshLayout = swipeRefreshLayout;
      this.titleText = titleText;
   }

   @NonNull
   @Override
   public RelativeLayout getRoot() {
      return rootView;
   }

   @NonNull
   public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   /**
    * attachToRoot stays false, so LayoutInflater returns the inflated root rather than parent.
    * When attachToParent is true, the root is added by hand, and parent must then be non-null.
    */
   @NonNull
   public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater,
         @Nullable ViewGroup parent, boolean attachToParent) {
      View root = inflater.inflate(R.layout.activity_chat, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }
      // Any required id missing from the inflated layout makes inflate throw from here.
      return bind(root);
   }

   @NonNull
   public static ActivityChatBinding bind(@NonNull View rootView) {
      // Leaves the block with the id of the first view that is missing.
      int id;
      missingId: {
         // id is set before each lookup, so a break leaves it on the failing view. For example, if
         // et_message is absent, btn_bottom through btn_send are found, id stays at
         // R.id.et_message, and the exception names it.
         id = R.id.btn_bottom;
         LinearLayout btnBottom = ViewBindings.findChildViewById(rootView, id);
         if (btnBottom == null) {
            break missingId;
         }

         id = R.id.btn_multimedia;
         ImageView btnMultimedia = ViewBindings.findChildViewById(rootView, id);
         if (btnMultimedia == null) {
            break missingId;
         }

         id = R.id.btn_send;
         Button btnSend = ViewBindings.findChildViewById(rootView, id);
         if (btnSend == null) {
            break missingId;
         }

         id = R.id.et_message;
         EditText etMessage = ViewBindings.findChildViewById(rootView, id);
         if (etMessage == null) {
            break missingId;
         }

         id = R.id.grid_other;
         GridView gridOther = ViewBindings.findChildViewById(rootView, id);
         if (gridOther == null) {
            break missingId;
         }

         id = R.id.ivPopUp;
         ImageView ivPopUp = ViewBindings.findChildViewById(rootView, id);
         if (ivPopUp == null) {
            break missingId;
         }

         id = R.id.listview;
         ListView listview = ViewBindings.findChildViewById(rootView, id);
         if (listview == null) {
            break missingId;
         }

         id = R.id.ll_back;
         LinearLayout llBack = ViewBindings.findChildViewById(rootView, id);
         if (llBack == null) {
            break missingId;
         }

         id = R.id.other_set;
         ImageView otherSet = ViewBindings.findChildViewById(rootView, id);
         if (otherSet == null) {
            break missingId;
         }

         id = R.id.rl_bottom;
         RelativeLayout rlBottom = ViewBindings.findChildViewById(rootView, id);
         if (rlBottom == null) {
            break missingId;
         }

         id = R.id.swipeLayout;
         SwipeRefreshLayout swipeLayout = ViewBindings.findChildViewById(rootView, id);
         if (swipeLayout == null) {
            break missingId;
         }

         id = R.id.title;
         TextView title = ViewBindings.findChildViewById(rootView, id);
         if (title == null) {
            break missingId;
         }

         // Only reached with every view found; the cast needs a RelativeLayout at the top of the
         // tree.
         return new ActivityChatBinding((RelativeLayout) rootView, btnBottom, btnMultimedia,
               btnSend, etMessage, gridOther, ivPopUp, listview, llBack, otherSet, rlBottom,
               swipeLayout, title);
      }
      // getResourceName turns the int id into its package:type/entry name for the message.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
