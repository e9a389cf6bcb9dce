/*
 * Posts app notifications on a single channel. The constructor creates the channel on Android O
 * and later. showNotification builds a NotificationCompat message with that channel id and posts
 * it under the caller's id, so a repeated id replaces the earlier notification. The
 * NotificationManager is looked up lazily and cached.
 */
package app.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.norbetec.capi.R;

public class NotificationHelper extends ContextWrapper {

    private NotificationManager notificationManager;
    private Context context;

    public NotificationHelper(Context context) {
        super(context);
        this.context = context;
        // Channels exist only from API 26. Creating one again with the same id leaves its existing
        // light and vibration settings in place.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannel();
        }
    }

    /**
     * 创建通知渠道
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void createChannel() {
        // This id must match the one used in buildNotification, or notifications on O and later
        // have no valid channel.
        String channelId = "chfs_chat";
        String channelName = "chfs";
        NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
        //开启指示灯
        notificationChannel.enableLights(true);
        //锁屏不显示通知内容
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
        //指示灯颜色
        notificationChannel.setLightColor(Color.RED);
        //关闭振动
        notificationChannel.enableVibration(false);
        //不在“请勿打扰”模式下覆盖
        notificationChannel.setBypassDnd(false);
        getManager().createNotificationChannel(notificationChannel);
    }

    /*获取通知管理者*/
    private NotificationManager getManager() {
        // Looked up on first use and reused afterwards.
        if (notificationManager == null)
            notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        return notificationManager;
    }


    /**
     * 构造消息体
     */
    private NotificationCompat.Builder buildNotification(String title, String content, PendingIntent pendingIntent, boolean isSystemSound) {
        NotificationCompat.Builder builder;
        // On O and later the channel id is required, and importance and sound come from the
        // channel rather than the builder. Older versions use the priority set here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new NotificationCompat.Builder(getApplicationContext(), "chfs_chat");
        } else {
            builder = new NotificationCompat.Builder(getApplicationContext());
            builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        }
        builder.setContentTitle(title);
        builder.setContentText(content);
        // Either the system default sound or the app's raw chat sound, addressed through an
        // android.resource URI for this package.
        if (isSystemSound){
            builder.setDefaults(NotificationCompat.DEFAULT_SOUND);
        }else{
            builder.setSound(null);
            Uri uri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" +
                    context.getPackageName() + "/" + R.raw.chat_sound);
            builder.setSound(uri);
        }
        builder.setSmallIcon(R.mipmap.logo_interviewapp);
        // Auto-cancel removes the notification when the user taps it, which also fires the given
        // PendingIntent.
        builder.setAutoCancel(true);
        builder.setContentIntent(pendingIntent);
        return builder;
    }

    /*发送通知*/
    public void showNotification(int notifyId, String title, String content, PendingIntent pendingIntent, boolean isSystemSound) {
        NotificationCompat.Builder builder = buildNotification(title, content, pendingIntent, isSystemSound);
        // Building and posting happen together; each call posts at once.
        getManager().notify(notifyId, builder.build());
    }
}
