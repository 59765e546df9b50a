/*
 * Schedules two wake-up alarms for each stored Nekadar row, each broadcasting to
 * NekadarNotifReceiver. One fires at the time from NekadarTimeUtil.calNekadar and one a day
 * earlier. Each broadcast carries the row serialized to bytes and a type, NOTIF_0 or NOTIF_1.
 * setNotif first calls cancelAllNotif, which rebuilds matching PendingIntents from the same
 * receiver class and request codes. Both methods read the rows from DatabaseNekadar, so the number
 * of alarms handled follows the current row count. createByte and createDataByByte are a
 * Java-serialization pair, where the second reverses the first.
 */
package com.cyvelix.gysmebseflik.nekadarkaldi;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.cyvelix.gysmebseflik.database.DatabaseNekadar;
import com.cyvelix.gysmebseflik.model.Nekadar;
import com.cyvelix.gysmebseflik.receiver.NekadarNotifReceiver;
import com.cyvelix.gysmebseflik.util.NekadarTimeUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Calendar;
import java.util.List;

public class NekadarNotif {

    private static final String TAG = "NekadarNotif";
    /**
     * Sent as the BUNDLE_TYPE extra: NOTIF_0 marks the alarm at the row's own time, and NOTIF_1
     * marks the alarm one day before it.
     */
    public static final int NOTIF_0 = 0;
    public static final int NOTIF_1 = 1;

    public static void setNotif(Context context) {
        if (context == null)
            return;
        // Old alarms of the stored rows are cleared first. A refresh that replaces the rows clears
        // them before it stores the new ones, so a shorter list does not leave stale ones.
        cancelAllNotif(context);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null)
            return;
        List<Nekadar> nekadarList = new DatabaseNekadar(context).retrieveNekadarList();
        // One Intent is reused for every row; its extras are set again before each getBroadcast
        // call.
        Intent intent = new Intent(context, NekadarNotifReceiver.class);
        for (int i = 0; i < nekadarList.size(); i++) {
            Nekadar nekadar = nekadarList.get(i);
            // If serialization throws, this extra is an empty array rather than null.
            intent.putExtra(NekadarNotifReceiver.BUNDLE_NEKADAR, NekadarNotif.createByte(nekadar));
            // The same Calendar is used for both alarms. The first alarm is set before the add
            // below moves it back a day, so day D at 09:00 gives a second alarm at day D-1 at
            // 09:00.
            Calendar calendar = NekadarTimeUtil.calNekadar(nekadar);
            intent.putExtra(NekadarNotifReceiver.BUNDLE_TYPE, NOTIF_0);
            // Each row uses request codes i+1 and -(i+1), for example 1 and -1 for i=0, or 3 and
            // -3 for i=2. FLAG_UPDATE_CURRENT replaces the extras of an existing match.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, (i + 1), intent, PendingIntent.FLAG_UPDATE_CURRENT);
            // RTC_WAKEUP uses wall-clock time and wakes the device; a time already past fires
            // right away.
            alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
            intent.putExtra(NekadarNotifReceiver.BUNDLE_TYPE, NOTIF_1);
            calendar.add(Calendar.DATE, -1);
            pendingIntent = PendingIntent.getBroadcast(context, -(i + 1), intent, PendingIntent.FLAG_UPDATE_CURRENT);
            alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
        }
    }

    /**
     * Builds an Intent with the same receiver class and request codes as setNotif but without
     * extras. PendingIntent matching ignores extras, so these match the scheduled alarms. The loop
     * covers indices 0 to rows-1 of the current table.
     */
    public static void cancelAllNotif(Context context) {
        if (context == null)
            return;
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null)
            return;
        List<Nekadar> nekadarList = new DatabaseNekadar(context).retrieveNekadarList();
        Intent intent = new Intent(context, NekadarNotifReceiver.class);
        for (int i = 0; i < nekadarList.size(); i++) {
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, (i + 1), intent, PendingIntent.FLAG_UPDATE_CURRENT);
            alarmManager.cancel(pendingIntent);
            pendingIntent = PendingIntent.getBroadcast(context, -(i + 1), intent, PendingIntent.FLAG_UPDATE_CURRENT);
            alarmManager.cancel(pendingIntent);
        }
    }

    /**
     * Serializes obj with Java serialization and always returns a non-null array; any exception
     * yields an empty array. The flush pushes buffered object data into the byte stream before
     * toByteArray reads it.
     */
    public static byte[] createByte(Object obj) {
        ObjectOutputStream objectOutputStream;
        ByteArrayOutputStream byteArrayOutputStream;
        byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] result = new byte[0];
        try {
            objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            objectOutputStream.writeObject(obj);
            objectOutputStream.flush();
            result = byteArrayOutputStream.toByteArray();
        } catch (Exception ex) {
        } finally {
            try {
                byteArrayOutputStream.close();
            } catch (Exception ex) {
            }
        }
        return result;
    }

    /**
     * Returns the deserialized object, or null on any failure. Null data throws inside the try and
     * is caught, and an empty array fails while reading the stream header, so both give null.
     */
    public static Object createDataByByte(byte[] data) {
        ObjectInputStream objectInputStream;
        ByteArrayInputStream byteArrayInputStream = null;
        Object result = null;
        try {
            byteArrayInputStream = new ByteArrayInputStream(data);
            objectInputStream = new ObjectInputStream(byteArrayInputStream);
            result = objectInputStream.readObject();
        } catch (Exception ex) {
        } finally {
            try {
                byteArrayInputStream.close();
            } catch (Exception ex) {
            }
        }
        return result;
    }

}
