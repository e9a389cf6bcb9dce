/*
 * Stand-in for cn.jpush.android.api.NotificationMessage (JPush Android SDK), which no registry
 * here serves. The app reads none of its fields; it is only the type its receiver callbacks take.
 */
package cn.jpush.android.api;

public class NotificationMessage {
}
