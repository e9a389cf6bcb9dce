/*
 * Binds the fragment_question_chat layout for a chat screen. inflate builds the tree detached,
 * attaches it if asked, and calls bind, which finds twelve child views by id in a fixed order and
 * throws on the first one that is absent. The constructor stores each view under its id-derived
 * field and again under a second set of alias names, so both naming schemes reach the same
 * objects. Some aliases share a view: chatLayout and recordLayout are both linChat, chatList and
 * chatHistory are both lvChat, and messageCount and historyCount are both messageNum, so a change
 * through one alias shows through its twin.
 */
package com.norbetec.capi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

public final class FragmentQuestionChatBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnAudio;

  @NonNull
  public final ImageView btnChange;

  @NonNull
  public final Button btnHistory;

  @NonNull
  public final Button btnSend;

  @NonNull
  public final Button btnStop;

  @NonNull
  public final ImageView dragChat;

  @NonNull
  public final EditText etMessage;

  @NonNull
  public final LinearLayout linChat;

  @NonNull
  public final ListView lvChat;

  @NonNull
  public final TextView messageNum;

  @NonNull
  public final RelativeLayout reHistory;

  @NonNull
  public final TextView startAudio;

  // The same views under the names the two chat fragments use.
  public final ImageView audioButton;
  public final ImageView changeButton;
  public final Button historyButton;
  public final Button sendButton;
  public final Button stopButton;
  public final ImageView dragView;
  public final EditText messageInput;
  public final LinearLayout chatLayout;
  public final LinearLayout recordLayout;
  public final ListView chatList;
  /**
   * Setting an adapter through chatHistory replaces the one seen through chatList, since a
   * ListView holds a single adapter.
   */
  public final ListView chatHistory;
  public final TextView messageCount;
  /**
   * Text set through historyCount overwrites what messageCount shows, because both fields refer to
   * one TextView.
   */
  public final TextView historyCount;
  public final RelativeLayout historyLayout;
  public final TextView startAudioText;

  /**
   * Parameter order must match the call at the end of bind. The arguments are passed by position
   * and several share a type, so swapping btnSend with btnStop would compile yet bind the wrong
   * buttons.
   */
  private FragmentQuestionChatBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnAudio,
      @NonNull ImageView btnChange, @NonNull Button btnHistory, @NonNull Button btnSend,
      @NonNull Button btnStop, @NonNull ImageView dragChat, @NonNull EditText etMessage,
      @NonNull LinearLayout linChat, @NonNull ListView lvChat, @NonNull TextView messageNum,
      @NonNull RelativeLayout reHistory, @NonNull TextView startAudio) {
    this.rootView = rootView;
    this.btnAudio = btnAudio;
    this.btnChange = btnChange;
    this.btnHistory = btnHistory;
    this.btnSend = btnSend;
    this.btnStop = btnStop;
    this.dragChat = dragChat;
    this.etMessage = etMessage;
    this.linChat = linChat;
    this.lvChat = lvChat;
    this.messageNum = messageNum;
    this.reHistory = reHistory;
    this.startAudio = startAudio;
    // The alias assignments start here. Each reuses a parameter already stored above rather than
    // doing a new lookup.
    this.audioButton = btnAudio;
    this.changeButton = btnChange;
    this.historyButton = btnHistory;
    this.sendButton = btnSend;
    this.stopButton = btnStop;
    this.dragView = dragChat;
    this.messageInput = etMessage;
    this.chatLayout = linChat;
    this.recordLayout = linChat;
    this.chatList = lvChat;
    this.chatHistory = lvChat;
    this.messageCount = messageNum;
    this.historyCount = messageNum;
    this.historyLayout = reHistory;
    this.startAudioText = startAudio;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentQuestionChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent must be non-null when attachToParent is true, because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_question_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentQuestionChatBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child view that is missing.
    int id;
    missingId: {
      // Lookups run in this order. If, say, btn_send and start_audio are both missing, id still
      // holds R.id.btn_send when the block is left, so the exception names btn_send.
      id = R.id.btn_audio;
      ImageView btnAudio = ViewBindings.findChildViewById(rootView, id);
      if (btnAudio == null) {
        break missingId;
      }

      id = R.id.btn_change;
      ImageView btnChange = ViewBindings.findChildViewById(rootView, id);
      if (btnChange == null) {
        break missingId;
      }

      id = R.id.btn_history;
      Button btnHistory = ViewBindings.findChildViewById(rootView, id);
      if (btnHistory == null) {
        break missingId;
      }

      id = R.id.btn_send;
      Button btnSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.btn_stop;
      Button btnStop = ViewBindings.findChildViewById(rootView, id);
      if (btnStop == null) {
        break missingId;
      }

      id = R.id.drag_chat;
      ImageView dragChat = ViewBindings.findChildViewById(rootView, id);
      if (dragChat == null) {
        break missingId;
      }

      id = R.id.et_message;
      EditText etMessage = ViewBindings.findChildViewById(rootView, id);
      if (etMessage == null) {
        break missingId;
      }

      id = R.id.lin_chat;
      LinearLayout linChat = ViewBindings.findChildViewById(rootView, id);
      if (linChat == null) {
        break missingId;
      }

      id = R.id.lv_chat;
      ListView lvChat = ViewBindings.findChildViewById(rootView, id);
      if (lvChat == null) {
        break missingId;
      }

      id = R.id.message_num;
      TextView messageNum = ViewBindings.findChildViewById(rootView, id);
      if (messageNum == null) {
        break missingId;
      }

      id = R.id.re_history;
      RelativeLayout reHistory = ViewBindings.findChildViewById(rootView, id);
      if (reHistory == null) {
        break missingId;
      }

      id = R.id.start_audio;
      TextView startAudio = ViewBindings.findChildViewById(rootView, id);
      if (startAudio == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout, even when all twelve
      // children were found.
      return new FragmentQuestionChatBinding((LinearLayout) rootView, btnAudio, btnChange,
          btnHistory, btnSend, btnStop, dragChat, etMessage, linChat, lvChat, messageNum, reHistory,
          startAudio);
    }
    // getResourceName expands the numeric id into the package:type/entry form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
