/*
 * Keeps chat settings in a private "chatconfig" preference file opened through AppPrefs.openPrefs.
 * Sound and message switches are stored per user by appending the user number to the key, so user
 * 7 uses "ChatSoundStatus_7". Their defaults differ: sound reads true and messages read false
 * until a value is set.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class ChatPrefs {
    public static SharedPreferences chatPrefs(Context context) {
        return AppPrefs.openPrefs(context, "chatconfig");
    }

    public static void setAtChat(Context context, boolean flag) {
        chatPrefs(context).edit().putBoolean("isAtChatActivity", flag).apply();
    }

    public static boolean isAtChat(Context context) {
        return chatPrefs(context).getBoolean("isAtChatActivity", false);
    }

    public static void setSoundEnabled(Context context, boolean flag, int user) {
        chatPrefs(context).edit().putBoolean("ChatSoundStatus_" + user, flag).apply();
    }

    public static boolean isSoundEnabled(Context context, int user) {
        return chatPrefs(context).getBoolean("ChatSoundStatus_" + user, true);
    }

    public static void setMsgEnabled(Context context, boolean flag, int user) {
        chatPrefs(context).edit().putBoolean("ChatMsgStatus_" + user, flag).apply();
    }

    public static boolean isMsgEnabled(Context context, int user) {
        return chatPrefs(context).getBoolean("ChatMsgStatus_" + user, false);
    }
}
