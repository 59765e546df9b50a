/*
 * Parses a Nekadar's date string in the form yyyy-MM-dd HH:mm:ss into a Calendar, and every other
 * method builds on that parse. The other methods compute the remaining time split into days,
 * hours, minutes and seconds, decide whether the moment has passed, and format the date or time
 * for display. A failed parse falls back to the current time instead of null. As a result, a
 * malformed date reads as finished, has no remaining time, and formats as the present moment.
 */
package com.cyvelix.gysmebseflik.util;

import com.cyvelix.gysmebseflik.model.Nekadar;
import com.cyvelix.gysmebseflik.model.NekadarTime;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * This class prevent to do repeat code for each class...
 */
public class NekadarTimeUtil {
    private static final String TAG="NekadarTimeUtil";

    /**
     * Never returns null; falls back to the current time when the date can't be parsed
     */
    public static Calendar calNekadar(Nekadar nekadar){
        try{
            /**
             * Return NekadarTime Date Instance
             */
            //e.g 'yyyy-MM-dd HH:mm:ss'
            final String date=nekadar.getDate();
            // Splits by hand on the first space, the hyphens and the colons. For example, a time
            // part of 14:07:09 gives hour 14 (before the first colon), minute 7 (between the
            // colons) and second 9 (after the last colon).
            final String ymd=date.substring(0,date.indexOf(" "));
            final int year=Integer.valueOf(ymd.substring(0,ymd.indexOf("-")));
            // The month is the text between the first and last hyphen. Calendar months are
            // zero-based, which is why the month is reduced by one when it is set.
            final int month=Integer.valueOf(ymd.substring(ymd.indexOf("-")+1,ymd.lastIndexOf("-")));
            final int day=Integer.valueOf(ymd.substring(ymd.lastIndexOf("-")+1,ymd.length()));
            final String time=date.substring(date.indexOf(" ")+1);
            final int hour=Integer.valueOf(time.substring(0,time.indexOf(":")));
            final int minute=Integer.valueOf(time.substring(time.indexOf(":")+1,time.lastIndexOf(":")));
            final int second=Integer.valueOf(time.substring(time.lastIndexOf(":")+1,time.length()));
            // Starts from the current instant and overwrites the fields. Milliseconds are not set,
            // so they keep the current clock value.
            final Calendar cal=Calendar.getInstance();
            cal.set(Calendar.YEAR,year);
            cal.set(Calendar.MONTH,month-1);
            cal.set(Calendar.DAY_OF_MONTH,day);
            cal.set(Calendar.HOUR_OF_DAY,hour);
            cal.set(Calendar.MINUTE,minute);
            cal.set(Calendar.SECOND,second);
            return cal;
        }catch (Exception e){
            return Calendar.getInstance();//current date
        }
    }


    /**
     * Returns an empty NekadarTime when the target is already in the past; otherwise returns the
     * gap split into units.
     */
    public static NekadarTime remainTime(Nekadar nekadar) {
        final Calendar cal=calNekadar(nekadar);

        if(cal==null)
            return new NekadarTime();

        final Calendar curCal=Calendar.getInstance();

        /**
         * Time has already passed
         */
        if(curCal.getTimeInMillis()>cal.getTimeInMillis())
            return new NekadarTime();

        long diff = cal.getTimeInMillis() - curCal.getTimeInMillis();//as ms

        // Each unit takes what the larger units leave over. For example, a diff of 90,061,000 ms
        // gives 1 day (86,400,000), then 1 hour from 3,661,000, then 1 minute from 61,000, then 1
        // second. Leftover milliseconds are truncated.
        long diffDays = TimeUnit.MILLISECONDS.toDays(diff);
        long diffHours = TimeUnit.MILLISECONDS.toHours(diff - TimeUnit.DAYS.toMillis(diffDays));
        long diffMins = TimeUnit.MILLISECONDS.toMinutes(diff - TimeUnit.DAYS.toMillis(diffDays) - TimeUnit.HOURS.toMillis(diffHours));
        long diffSec= TimeUnit.MILLISECONDS.toSeconds(diff - TimeUnit.DAYS.toMillis(diffDays) - TimeUnit.HOURS.toMillis(diffHours) - TimeUnit.MINUTES.toMillis(diffMins));

        return new NekadarTime(diffDays,diffHours,diffMins,diffSec);
    }



    /**
     * Same split as the Nekadar overload, but for any Calendar. A null Calendar yields an empty
     * NekadarTime.
     */
    public static NekadarTime remainTime(Calendar cal) {

        if(cal==null)
            return new NekadarTime();

        final Calendar curCal=Calendar.getInstance();

        /**
         * Time has already passed
         */
        if(curCal.getTimeInMillis()>cal.getTimeInMillis()){
            return new NekadarTime();
        }

        long diff = cal.getTimeInMillis() - curCal.getTimeInMillis();//as ms

        long diffDays = TimeUnit.MILLISECONDS.toDays(diff);
        long diffHours = TimeUnit.MILLISECONDS.toHours(diff - TimeUnit.DAYS.toMillis(diffDays));
        long diffMins = TimeUnit.MILLISECONDS.toMinutes(diff - TimeUnit.DAYS.toMillis(diffDays) - TimeUnit.HOURS.toMillis(diffHours));
        long diffSec= TimeUnit.MILLISECONDS.toSeconds(diff - TimeUnit.DAYS.toMillis(diffDays) - TimeUnit.HOURS.toMillis(diffHours) - TimeUnit.MINUTES.toMillis(diffMins));

        return new NekadarTime(diffDays,diffHours,diffMins,diffSec);
    }



    /**
     * A null Nekadar counts as not finished. A target equal to the current millisecond counts as
     * finished.
     */
    public static boolean isFinished(Nekadar nekadar){
        if(nekadar==null)
            return false;

        final Calendar cal=calNekadar(nekadar);
        final Calendar curCal=Calendar.getInstance();


        return cal.getTimeInMillis()<=curCal.getTimeInMillis();
    }


    public static String dateFormatted(Nekadar nekadar){
        if(nekadar==null)
            return "-";
        final Calendar cal=calNekadar(nekadar);
        // A new formatter is built on each call, in day/month/year order, using the device's
        // default locale.
        SimpleDateFormat simpleDateFormat=new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());

        return simpleDateFormat.format(cal.getTime());
    }

    public static String timeFormatted(Nekadar nekadar){
        if(nekadar==null)
            return "-";
        final Calendar cal=calNekadar(nekadar);
        // Uses a 24-hour clock, so a parsed 14:07:09 shows as 14:07.
        SimpleDateFormat simpleDateFormat=new SimpleDateFormat("HH:mm", Locale.getDefault());

        return simpleDateFormat.format(cal.getTime());
    }
}
