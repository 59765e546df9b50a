/*
 * Runs no work: doInBackground returns null at once and onPostExecute only calls super, so the
 * listener given to setListener is never called and mError stays null.
 */
package com.cyvelix.gysmebseflik.task;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvelix.gysmebseflik.listener.OnTaskListener;

public class ServerTimeTask extends AsyncTask<Void, Void, Void> {

    private static final String TAG = ServerTimeTask.class.getSimpleName();

    private OnTaskListener mOnListener = null;
    private Exception mError = null;

    private Context mContext = null;

    /**
     * @param context app context
     */
    public ServerTimeTask(Context context) {
        mContext = context;
    }

    /**
     * Returns this so the task can be set up and started in one chain, e.g. new
     * ServerTimeTask(ctx).setListener(l).execute().
     */
    public ServerTimeTask setListener(OnTaskListener onTaskListener) {
        mOnListener = onTaskListener;
        return this;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
    }
}
