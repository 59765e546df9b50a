/*
 * Receives Firebase Cloud Messaging data payloads and turns each one into a local notification.
 * onMessageReceived passes a non-empty data map to readMessage, which builds a Bildirim from the
 * n_baslik, n_id and n_mesaj keys. Unless the notif_enable preference is false, it hands that
 * Bildirim to sendNotification. sendNotification picks a vibration pattern or silence from the
 * notif_alternative preference and posts through NotifUtil with a PendingIntent that opens
 * BildirimContentActivity carrying the Bildirim. Refreshed tokens are forwarded to
 * FcmUtil.sendToServer.
 */
package com.cyvelix.gysmebseflik.fcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.cyvelix.gysmebseflik.R;
import com.cyvelix.gysmebseflik.bildirim.content.BildirimContentActivity;
import com.cyvelix.gysmebseflik.enums.BildirimType;
import com.cyvelix.gysmebseflik.model.Bildirim;
import com.cyvelix.gysmebseflik.util.FcmUtil;
import com.cyvelix.gysmebseflik.util.NotifUtil;
import com.cyvelix.gysmebseflik.util.PreferenceUtil;

import java.util.Map;

public class FirebaseMessageService extends FirebaseMessagingService {
    private static String TAG=FirebaseMessageService.class.getSimpleName();

    private NotificationCompat.Builder mNotifBuilder;

    private NotificationManager mNotifManager;

    /**
     * Holds the last chosen pattern across the messages this instance handles, starting at
     * vibration1.
     */
    private long[] mVibrationPattern=vibration1;

    public static final int NOTIFICATION_ID=1;

    public static long[] vibration1={50,100,50,100};

    public static long[] vibration2={100,150,100,150};

    public static long[] vibration3={300,400,300,400};

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        Log.w(TAG,"onMessageReceived:"+remoteMessage.getData());
        try{
            Map<String,String> data=remoteMessage.getData();
            // An empty data map, as with notification-only messages, produces no notification
            // here.
            if(data.size()>0){
                readMessage(data);
            }
        }catch (Exception e){
            Log.w(TAG,"err:"+e.getLocalizedMessage());
        }

    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Log.w(TAG,"onNewToken: "+token);
        FcmUtil.sendToServer(getApplicationContext(),token);
    }

    private void readMessage(Map<String,String> data){
        try{
            // Defaults used when a key is absent: -1 for the id and a dash for the title and the
            // text.
            String baslik="-";
            String id_str="-1";
            String mesaj="-";
            if(data.containsKey("n_baslik")){
                baslik =data.get("n_baslik");
            }
            if(data.containsKey("n_id")){
                id_str =data.get("n_id");
            }
            if(data.containsKey("n_mesaj")){
                mesaj =data.get("n_mesaj");
            }

            Bildirim bildirim=new Bildirim();
            // Any title containing duyuru in any letter case, for example Yeni DUYURU, is typed
            // DUYURU; everything else, including the dash default, becomes BILDIRIM.
            if(baslik != null && baslik.toLowerCase().contains("duyuru")){
                bildirim.setType(BildirimType.DUYURU.name());
            }else{
                bildirim.setType(BildirimType.BILDIRIM.name());
            }
            // A non-numeric n_id makes Integer.valueOf throw; the catch below logs it and no
            // notification is shown.
            bildirim.setId(Integer.valueOf(id_str));
            bildirim.setTitle(baslik);
            bildirim.setSummary(mesaj);

            if(PreferenceUtil.getBoolean(this,"notif_enable",true)){
                sendNotification(bildirim);
            }



        }catch (Exception e){
            Log.w(TAG,"err:"+e.getLocalizedMessage());
        }
    }

    private void sendNotification(Bildirim bildirim){
        mNotifManager=(NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        if(mNotifManager==null){
            return;
        }

        String tag_alternative=PreferenceUtil.getString(getApplicationContext(),"notif_alternative",getApplicationContext().getString(R.string.tag_vibration1));
        // when set, the notification gets neither sound nor vibration
        boolean mute=false;
        // A preference value that matches none of the four tags changes nothing, so the previous
        // pattern stays in use and sound stays on.
        if(tag_alternative.equals(getString(R.string.tag_vibration1))){
            mVibrationPattern=vibration1;
        }else if(tag_alternative.equals(getString(R.string.tag_vibration2))){
            mVibrationPattern=vibration2;
        }else if(tag_alternative.equals(getString(R.string.tag_vibration3))){
            mVibrationPattern=vibration3;
        }else if(tag_alternative.equals(getString(R.string.tag_noise))){
            mute=true;
        }




        Intent intent =new Intent(this, BildirimContentActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(BildirimContentActivity.BUNDLE_BILDIRIM,bildirim);

        // The Bildirim id is the request code, so with FLAG_UPDATE_CURRENT a new message with the
        // same id refreshes the extras of the existing PendingIntent, while different ids keep
        // separate ones.
        PendingIntent pendingIntent=PendingIntent.getActivity(getApplicationContext(),bildirim.getId(),intent,PendingIntent.FLAG_UPDATE_CURRENT);
        Uri soundUri=RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotifUtil.makeNotif(getApplicationContext(),bildirim.getId(),bildirim.getTitle(),bildirim.getSummary(),bildirim.getSummary(),mute?null:soundUri,mute?null:mVibrationPattern,pendingIntent);


    }
}
