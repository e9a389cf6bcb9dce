/*
 * Binds the activity_chat_setting layout: a RelativeLayout root holding a background image, two
 * switches, a member grid, a top view and an included title bar. Both inflate methods end in bind.
 * bind looks up each id in order and throws on the first one that is absent. For the included
 * title, it hands the view found under id include to LayoutTitleBinding.bind and keeps that nested
 * binding rather than the raw view.
 */
package com.norbetec.capi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norbetec.capi.R;

public final class ActivityChatSettingBinding implements ViewBinding {
   @NonNull
   private final RelativeLayout rootView;

   /**
    * Filled from id backgroundView.
    */
   @NonNull
   public final ImageView backgroundImage;

   /**
    * Filled from id chat_switch; the type is the platform android.widget.Switch.
    */
   @NonNull
   public final Switch chatSwitch;

   /**
    * Filled from id grid_member.
    */
   @NonNull
   public final GridView memberGrid;

   /**
    * Binding built from the view under id include, not the view itself.
    */
   @NonNull
   public final LayoutTitleBinding includedTitle;

   /**
    * Filled from id sound_switch.
    */
   @NonNull
   public final Switch soundSwitch;

   /**
    * Filled from id view_top; typed only as View, so widget-specific methods need a cast.
    */
   @NonNull
   public final View topView;

   private ActivityChatSettingBinding(@NonNull RelativeLayout rootView,
         @NonNull ImageView backgroundImage, @NonNull Switch chatSwitch,
         @NonNull GridView memberGrid, @NonNull LayoutTitleBinding includedTitle,
         @NonNull Switch soundSwitch, @NonNull View topView) {
      this.rootView = rootView;
      this.backgroundImage = backgroundImage;
      this.chatSwitch = chatSwitch;
      this.memberGrid = memberGrid;
      this.includedTitle = includedTitle;
      this.soundSwitch = soundSwitch;
      this.topView = topView;
   }

   @NonNull
   @Override
   public RelativeLayout getRoot() {
      return rootView;
   }

   @NonNull
   public static ActivityChatSettingBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   @NonNull
   public static ActivityChatSettingBinding inflate(@NonNull LayoutInflater inflater,
         @Nullable ViewGroup parent, boolean attachToParent) {
      // attachToRoot stays false, so the returned view is this layout's root. When attachToParent
      // is true, parent must be non-null for the manual addView.
      View root = inflater.inflate(R.layout.activity_chat_setting, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }
      return bind(root);
   }

   @NonNull
   public static ActivityChatSettingBinding bind(@NonNull View rootView) {
      // Leaves the block with the id of the first view that is missing.
      int id;
      missingId: {
         id = R.id.backgroundView;
         ImageView backgroundView = ViewBindings.findChildViewById(rootView, id);
         if (backgroundView == null) {
            break missingId;
         }

         id = R.id.chat_switch;
         Switch chatSwitch = ViewBindings.findChildViewById(rootView, id);
         if (chatSwitch == null) {
            break missingId;
         }

         id = R.id.grid_member;
         GridView gridMember = ViewBindings.findChildViewById(rootView, id);
         if (gridMember == null) {
            break missingId;
         }

         id = R.id.include;
         // Looked up as a plain View; its inner structure is left to LayoutTitleBinding.
         View include = ViewBindings.findChildViewById(rootView, id);
         if (include == null) {
            break missingId;
         }
         // Runs only after the null check above, so it always receives a found view. The nested
         // bind happens before sound_switch and view_top are looked up.
         LayoutTitleBinding binding_include = LayoutTitleBinding.bind(include);

         id = R.id.sound_switch;
         Switch soundSwitch = ViewBindings.findChildViewById(rootView, id);
         if (soundSwitch == null) {
            break missingId;
         }

         id = R.id.view_top;
         View viewTop = ViewBindings.findChildViewById(rootView, id);
         if (viewTop == null) {
            break missingId;
         }

         // The cast requires the root of the tree to be a RelativeLayout.
         return new ActivityChatSettingBinding((RelativeLayout) rootView, backgroundView,
               chatSwitch, gridMember, binding_include, soundSwitch, viewTop);
      }
      // The name of the first absent id, in package:type/entry form, goes into the message.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
