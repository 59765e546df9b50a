/*
 * Reports whether the app came from an accepted installer, and how many whole days remain until an
 * expiry timestamp read through UrlUtil.
 */
package com.cyvelix.gysmebseflik.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AppUtil {
    private static final String TAG = AppUtil.class.getSimpleName();

    public static boolean isInstalledFromStore(Context context) {

        List<String> validInstallers = new ArrayList<>();
        // playstore installer id
        validInstallers.add("com.android.vending");
        // android feedback
        validInstallers.add("com.google.android.feedback");
        // get package installer
        PackageManager packageManager = context.getPackageManager();
        // A null installer name counts as not from the store.
        String installer = packageManager.getInstallerPackageName(context.getPackageName());
        Log.w(TAG, "installer:" + installer);
        return  (installer != null && validInstallers.contains(installer));
    }

    /**
     * Parses the expiry string as yyyy-MM-dd HH:mm:ss in the default time zone and subtracts the
     * current time. A string that fails to parse, null included, makes the method return 0.
     */
    public static long expirationRemainDay(Context context) {
        String urlStr = UrlUtil.getUrl(context,
                UrlUtil.UrlBolum.EXPIRE_DATE,
                UrlUtil.UrlKategori.EXPIRE_DATE);
        try {
            Calendar calendar = Calendar.getInstance();
            long now = calendar.getTimeInMillis();

            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(urlStr);
            Calendar calendarExpiration = Calendar.getInstance();
            calendarExpiration.setTime(date);
            long to = calendarExpiration.getTimeInMillis();

            long mills = to - now;
            Calendar localCalendar = Calendar.getInstance();
            localCalendar.setTimeInMillis(mills);

            // milliseconds to days (approx. 1 / 86400000)
            double d = (double) mills;
            double d2 = d * 1.1574;
            // Casting truncates toward zero. For example, 100,000,000 ms gives 115,740,000 × 10^-8
            // = 1.1574, which is returned as 1. A negative difference after expiry gives a
            // negative or zero count.
            return (long) (d2 * Math.pow(10.0, -8.0));
        } catch (Exception e) {
            Log.w(TAG, "err:" + e.getLocalizedMessage());
            return 0;
        }
    }

}
