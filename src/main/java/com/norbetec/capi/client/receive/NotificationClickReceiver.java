/*
 * When a broadcast carries a non-empty sendId, starts ChatActivity with that broadcast's
 * projectId, sendId and title, unless ChatPrefs reports that a chat is already open.
 */
package com.norbetec.capi.client.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.norbetec.capi.activity.chat.ChatActivity;

import prefs.ChatPrefs;

public class NotificationClickReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
         if(!ChatPrefs.isAtChat(context)&&!TextUtils.isEmpty(intent.getStringExtra("sendId"))) {
            Intent intent1 = new Intent(context, ChatActivity.class);
            // An absent projectId is passed on as 0, and title may be null.
            intent1.putExtra("projectId", intent.getIntExtra("projectId", 0));
            intent1.putExtra("sendId", intent.getStringExtra("sendId"));
            intent1.putExtra("title", intent.getStringExtra("title"));
            // Started from a receiver, outside any activity, so the chat needs a task of its own.
            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent1);
        }
    }
}
