/*
 * Posts a notification for a Nekadar item when a broadcast arrives. onReceive reads the item from
 * a byte-array extra and a type int from the extras, falling back to an empty Nekadar and type -1.
 * sendNotif then picks the colour, title and text by comparing the type with NekadarNotif.NOTIF_0
 * and NOTIF_1. The id passed to notify is fixed, so each post replaces the one already shown.
 */
package com.cyvelix.gysmebseflik.receiver;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.cyvelix.gysmebseflik.R;
import com.cyvelix.gysmebseflik.fcm.FirebaseMessageService;
import com.cyvelix.gysmebseflik.main.MainActivity;
import com.cyvelix.gysmebseflik.model.Nekadar;
import com.cyvelix.gysmebseflik.model.NekadarTime;
import com.cyvelix.gysmebseflik.nekadarkaldi.NekadarNotif;
import com.cyvelix.gysmebseflik.util.NekadarTimeUtil;
import com.cyvelix.gysmebseflik.util.NotifUtil;

public class NekadarNotifReceiver extends BroadcastReceiver {

    private static final String TAG = "NekadarNotifReceiver";
    private static final int NOTIF_ID = 1;
    /**
     * Request code of the PendingIntent; with FLAG_UPDATE_CURRENT, a later post with this code
     * updates the extras of the existing PendingIntent.
     */
    public static final int NOTIF_NEKADAR=11;
    public static final String BUNDLE_NEKADAR="nekadar_data";
    public static final String BUNDLE_TYPE="type";

    @Override
    public void onReceive(Context context, Intent intent) {
        if(context==null) return;
        Nekadar nekadar=new Nekadar();
        // -1 marks a missing type; unless it equals a NekadarNotif constant, the post gets the
        // orange colour, the suffixed title and the date/time text.
        int type=-1;
        Bundle dataBundle= intent.getExtras();
        if(dataBundle!=null){
            if(dataBundle.get(BUNDLE_NEKADAR)!=null){
                Object nekadarObject=NekadarNotif.createDataByByte(dataBundle.getByteArray(BUNDLE_NEKADAR));
                // A null or non-Nekadar result keeps the empty default.
                if(nekadarObject!=null&&nekadarObject instanceof Nekadar){
                    nekadar= (Nekadar) nekadarObject;
                }
            }
            if(dataBundle.containsKey(BUNDLE_TYPE)){
                type=dataBundle.getInt(BUNDLE_TYPE);
            }
        }
        sendNotif(context,nekadar,type);
    }

    private void sendNotif(Context context, Nekadar nekadar,int type) {
        // Without a title nothing is posted.
        if(context==null||nekadar==null||nekadar.getTitle()==null)return;
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
        // Remaining time is used only by the NOTIF_1 text.
        NekadarTime nekadarTime=NekadarTimeUtil.remainTime(nekadar);

        Intent myIntent=new Intent(context, MainActivity.class);
        myIntent.putExtra(MainActivity.BUNDLE_NEKADAR,true);
        PendingIntent pendingIntent=PendingIntent.getActivity(context,NOTIF_NEKADAR,myIntent,PendingIntent.FLAG_UPDATE_CURRENT);

        // The channel must exist before notifying on CHANNEL_ID, or Android 8+ drops the post.
        NotifUtil.createNotificationChannel(context);
        NotificationCompat.Builder builder=new NotificationCompat.Builder(context, NotifUtil.CHANNEL_ID)
                .setAutoCancel(true)
                .setColor(ContextCompat.getColor(context,type==NekadarNotif.NOTIF_0?R.color.red:R.color.orange))
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.drawable.ic_notif)
                .setVibrate(FirebaseMessageService.vibration3);

        // Example: NOTIF_1 with days 2, hours 3, minutes 15 gives an orange colour, the bold title
        // plus a fixed suffix, and the text "2 gün 3 saat 15 dakika kaldı"; NOTIF_0 gives red, the
        // bold title alone, and date and time.
        notificationManagerCompat.notify(NOTIF_ID, builder
                .setContentTitle(Html.fromHtml(type==NekadarNotif.NOTIF_0?"<b>"+nekadar.getTitle()+"</b>": "<b>"+nekadar.getTitle()+"</b>-Zaman yaklaşıyor..."))
                .setContentText(type==NekadarNotif.NOTIF_1? nekadarTime.getDays()+" gün "+nekadarTime.getHours()+" saat "+nekadarTime.getMinutes()+" dakika kaldı"
                        : NekadarTimeUtil.dateFormatted(nekadar)+" "+NekadarTimeUtil.timeFormatted(nekadar))
                .build());
    }
}
