/*
 * Posts notifications on one fixed channel ID, creating that channel first on Android O and above.
 * makeNotif lazily caches the NotificationManager in a static field and calls
 * createNotificationChannel on every post. It then builds a fresh notification with a title, big
 * text, sound, vibration and tap intent. Posting again with the same notifyId replaces the
 * notification shown under that ID.
 */
package com.cyvelix.gysmebseflik.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.cyvelix.gysmebseflik.R;

public class NotifUtil {
    private static String TAG=NotifUtil.class.getSimpleName();
    private static final int NOTIFICATION_ID=10;
    /**
     * Channel ID shared by channel creation and every builder. Both must match for the
     * notification to land on this channel.
     */
    public static String CHANNEL_ID="55";
    private static NotificationManager mNotifManager=null;
    private static NotificationCompat.Builder mNotifBuilder=null;

    //Notification channel is required on Android O and above
    public static void createNotificationChannel(Context context) {
        // Channels exist only from API 26 onward; on older versions this does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String contentTitle=context.getString(R.string.channel_name);
            String contentDescription=context.getString(R.string.channel_description);
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID,
                    contentTitle,
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setDescription(contentDescription);
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            // The call is repeated on every makeNotif, and the platform accepts creating a channel
            // whose ID already exists.
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }


    /**
     * @param notifyId Notification id (for update same channelId)
     * @param notifTitle
     * @param bigTextMsg Big text to show when pull down notification bar
     * @param contentText Shown message when notify
     * @param soundUri notification sound
     * @param vibration ms
     */
    public static void makeNotif(Context context,int notifyId,String notifTitle,String bigTextMsg,String contentText, Uri soundUri,long[] vibration,PendingIntent onClickIntent){
        // The manager is fetched once and kept in a static field for later calls.
        if (mNotifManager == null)
            mNotifManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Returns silently, posting nothing, when the notification service cannot be obtained.
        if (mNotifManager == null) return;
        createNotificationChannel(context);

        // A new builder is made on every call, so options from an earlier notification do not
        // carry over.
        mNotifBuilder=new NotificationCompat.Builder(context,CHANNEL_ID);
        mNotifBuilder.setContentTitle(notifTitle);
        mNotifBuilder.setSmallIcon(R.drawable.ic_notif);
        mNotifBuilder.setStyle(new NotificationCompat.BigTextStyle()
                .bigText(bigTextMsg));
        // Auto-cancel removes the notification when the user taps it.
        mNotifBuilder.setAutoCancel(true);
        mNotifBuilder.setContentText(contentText);
        // On Android O and above, the channel's own sound and vibration settings take precedence
        // over these builder values.
        mNotifBuilder.setSound(soundUri);
        mNotifBuilder.setVibrate(vibration);
        mNotifBuilder.setContentIntent(onClickIntent);
        // Reusing a notifyId updates the existing notification instead of adding a second one.
        mNotifManager.notify(notifyId,mNotifBuilder.build());
    }

}
