/*
 * Reads the current time as milliseconds since the epoch through a fresh Calendar, so it follows
 * the device clock.
 */
package com.cyvelix.gysmebseflik.util;

import android.content.Context;

import java.util.Calendar;
import java.util.Date;

public class TimeUtil {

    private static final String TAG = "TimeUtil";

    public static long timeInMillis() {
        Calendar calendar = Calendar.getInstance();
        return calendar.getTimeInMillis();
    }

    public static Date getServerDate(final Context context) {
        return null;
    }
}
