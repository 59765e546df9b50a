/*
 * Sends a new messaging token to the server through TokenToServerTask and records the token the
 * server accepted under the "fcm_token" preference key. A static isSending flag stops a second
 * send from starting while one is pending.
 */
package com.cyvelix.gysmebseflik.util;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.cyvelix.gysmebseflik.listener.OnTaskListener;
import com.cyvelix.gysmebseflik.task.TokenToServerTask;

public class FcmUtil {
    private static String TAG = FcmUtil.class.getSimpleName();
    private static boolean isSending = false;
    public static void sendToServer(@NonNull final Context context, @NonNull String newToken) {
        if (isSending) {
            return;
        }
        isSending = true;
        // The stored token is cleared before sending, so it stays null unless the send succeeds.
        PreferenceUtil.addData(context, "fcm_token", null);
        TokenToServerTask ttst = new TokenToServerTask(context, newToken);
        ttst.setListener(new OnTaskListener() {
            @Override
            public void onTokenSent(String tokenSentToServer, Exception error) {
                super.onTokenSent(tokenSentToServer, error);
                if (error != null) {
                    Log.w(TAG, "err: " + error.getLocalizedMessage());
                    isSending = false;
                } else {
                    // After a success the flag stays true, so later calls in the same process
                    // return at once. Only an error resets it and allows a retry.
                    isSending = true;
                    Log.w(TAG, "tokenSentToServer: " + tokenSentToServer);
                    PreferenceUtil.addData(context, "fcm_token", tokenSentToServer);
                }
            }
        });
        ttst.execute();
    }
}
