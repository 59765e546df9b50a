/*
 * Builds a short device-information block: a dashed separator, a heading, the device model and the
 * SDK level, one per line with no trailing newline.
 */
package com.cyvelix.gysmebseflik.util;

import android.content.Context;
import android.os.Build;

public class InfoUtil {
    private static final String TAG = "InfoUtil";
    public static String getInfo(Context context){
        String info = "";
        info +="-----------------------";
        info +="\n";
        info +="Cihaz Bilgileri";
        info +="\n";
        info +="Model:"+ Build.MODEL;
        info +="\n";
        info +="Version:"+Build.VERSION.SDK_INT;
        return info;
    }
}
