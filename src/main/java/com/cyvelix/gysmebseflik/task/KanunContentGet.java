/*
 * Downloads a law document from mKanun.getUrl() into the file given by KanunContentAct.getFile,
 * reports byte progress through onTaskFileProgress, and finishes with onKanunContentGet(file,
 * error). onPreExecute requires write-storage permission through PermissionUtil and cancels the
 * task without it, and the context must be an Activity for that cast. A task that runs to the end
 * reports from onPostExecute, and a cancelled task reports from onCancelled.
 */
package com.cyvelix.gysmebseflik.task;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.cyvelix.gysmebseflik.home.data.kanun.KanunContentAct;
import com.cyvelix.gysmebseflik.listener.OnTaskListener;
import com.cyvelix.gysmebseflik.model.Kanun;
import com.cyvelix.gysmebseflik.model.TaskFileProgress;
import com.cyvelix.gysmebseflik.util.PermissionUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * kanunun içeriğini almak için
 */
public class KanunContentGet extends AsyncTask<Void, TaskFileProgress, Void> {
    private final String TAG = "KanunContentGet";
    private Context mContext;
    private Exception mError;
    private OnTaskListener mOnTaskListener;
    private Kanun mKanun;
    private File mFile;
    /**
     * Running total of bytes read so far, sent in each progress update.
     */
    private int mDownloadedLength = 0;

    public KanunContentGet(Context context, Kanun k) {
        mContext = context;
        mKanun = k;
    }

    public KanunContentGet setListener(OnTaskListener onTaskListener) {
        mOnTaskListener = onTaskListener;
        return this;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        //önce izin var mı bunu kontrol edelim
        if (!PermissionUtil.checkPermission((Activity) mContext, PermissionUtil.PERMISSION_REQUEST,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // Cancelling here sends the task to onCancelled instead of onPostExecute.
            cancel(true);
        }
    }

    @Override
    protected Void doInBackground(Void... voids) {
        try {
            if (isCancelled()) {
                mError = new Exception("err");
                return null;
            }

            OkHttpClient client = new OkHttpClient.Builder().build();
            // Asking for identity encoding keeps OkHttp from adding its own gzip handling, so
            // contentLength can match the bytes counted below.
            Request request = new Request.Builder().url(mKanun.getUrl()).addHeader("Accept-Encoding", "identity").get().build();

            Response response = client.newCall(request).execute();
            // An error status (404, 500 …) is reported as an error and nothing is written.
            if (!response.isSuccessful()) {
                response.close();
                mError = new Exception("err:" + response.code());
                return null;
            }
            ResponseBody body = response.body();

            InputStream inputStream = body.byteStream();
            // This is -1 when the server sends no length, and it is passed to the progress object
            // unchanged.
            long fileLength = body.contentLength();

            mFile = KanunContentAct.getFile(mContext, mKanun);
            // Creates any missing parent directories, since opening the FileOutputStream would
            // fail without them.
            mFile.getParentFile().mkdirs();
            FileOutputStream fileOutputStream = new FileOutputStream(mFile);
            // The whole body is held in memory and written to the file only after the stream ends,
            // so memory use grows with the document size.
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

            byte[] buffer = new byte[1024];
            int len = 0;
            while ((len = inputStream.read(buffer)) != -1) {
                // A cancelled download leaves no partial file behind.
                if (isCancelled()) {
                    mError = new Exception("err");
                    fileOutputStream.close();
                    mFile.delete();
                    return null;
                }

                mDownloadedLength += len;
                outputStream.write(buffer, 0, len);

                // Sends one update per read of at most 1024 bytes, so a 1,000,000-byte file
                // produces at least 977 updates.
                publishProgress(new TaskFileProgress(fileLength, mDownloadedLength));
            }
            fileOutputStream.write(outputStream.toByteArray(), 0, outputStream.size());
            fileOutputStream.close();

        } catch (Exception e) {
            Log.w(TAG, "err:" + e.getLocalizedMessage());
            mError = e;
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        if (mOnTaskListener != null) {
            mOnTaskListener.onKanunContentGet(mFile, mError);
        }
    }

    /**
     * A cancelled task (no storage permission, or the download stopped) skips onPostExecute, so it
     * reports here, always with an error.
     */
    @Override
    protected void onCancelled(Void aVoid) {
        super.onCancelled(aVoid);
        if (mOnTaskListener != null) {
            mOnTaskListener.onKanunContentGet(mFile, mError != null ? mError : new Exception("err"));
        }
    }

    @Override
    protected void onProgressUpdate(TaskFileProgress... values) {
        super.onProgressUpdate(values);
        // Only the first progress value is forwarded, and nothing happens when none is set.
        if (values != null && values.length > 0) {
            TaskFileProgress progress = values[0];
            if (mOnTaskListener != null) {
                mOnTaskListener.onTaskFileProgress(progress);
            }
        }
    }
}
