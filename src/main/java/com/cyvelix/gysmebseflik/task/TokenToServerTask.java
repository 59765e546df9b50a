/*
 * Sends a push token to the server as a GET request to a base URL from UrlUtil with the token
 * appended. It runs on a background thread and reports to the listener's onTokenSent on the main
 * thread. The listener receives the token and an exception, or null when the request got a
 * successful response.
 */
package com.cyvelix.gysmebseflik.task;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvelix.gysmebseflik.listener.OnTaskListener;
import com.cyvelix.gysmebseflik.util.UrlUtil;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class TokenToServerTask extends AsyncTask<Void, Void, Void> {

    private static String TAG = TokenToServerTask.class.getSimpleName();

    private Context mContext = null;
    private String mToken = null;
    private Exception mError = null;

    private String mServerUrl = null;

    private OnTaskListener mOnTaskListener = null;

    /**
     * Send token to server
     *
     * @param context app context
     * @param token   gcm token code
     */
    public TokenToServerTask(Context context, String token) {
        mContext = context;
        mToken = token;
        // The base URL is fixed here and the token is appended to it raw, without encoding, so the
        // stored URL must be a prefix that the token can follow directly.
        mServerUrl = UrlUtil.getUrl(context, UrlUtil.UrlBolum.ICERIK, UrlUtil.UrlKategori.GCM_URL);
    }

    /**
     * Returns this so the listener can be set in the same chain that calls execute().
     */
    public TokenToServerTask setListener(OnTaskListener onTaskListener) {
        mOnTaskListener = onTaskListener;
        return this;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        try {
            Request request = new Request.Builder()
                    .url(mServerUrl + mToken)
                    .get()
                    .build();

            OkHttpClient client = new OkHttpClient();
            // execute() blocks until the server answers; network failures throw and are caught
            // below into mError.
            Response response = client.newCall(request).execute();
            // an unsuccessful response is reported as an error to the listener
            boolean isSuccessful = response.isSuccessful();
            // The response is closed on both outcomes to free its connection, after isSuccessful
            // (a 2xx code) has been read.
            response.close();
            if (!isSuccessful) {
                mError = new Exception("err");
            }
        } catch (Exception e) {
            mError = e;
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        if (mOnTaskListener != null) {
            // mError is null when the request succeeded, and holds the caught or created exception
            // otherwise.
            mOnTaskListener.onTokenSent(mToken, mError);
        }
    }
}
