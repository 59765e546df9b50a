package com.cyvelix.gysmebseflik.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    /**
     * Shows message as a short Toast.
     */
    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
