/*
 * Fetches the list of service links from the address in the all_url string resource and replaces
 * the stored links through UrlUtil. doInBackground makes the request, clears the stored links when
 * the response array is not empty, then adds one Url per entry. Any failure is kept in mErr, which
 * onPostExecute hands to the listener unless the task was cancelled. setListener must be called
 * before execute for the result to be reported.
 */
package com.cyvelix.gysmebseflik.task;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.cyvelix.gysmebseflik.R;
import com.cyvelix.gysmebseflik.listener.OnTaskListener;
import com.cyvelix.gysmebseflik.model.Url;
import com.cyvelix.gysmebseflik.util.UrlUtil;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Bu class, yeni URL listesini çekmek için.
 */
public class AllUrlCheck extends AsyncTask<Void, Void, Void> {

    private final static String TAG = "AllUrlCheck";

    // Listener
    private OnTaskListener mOnListener;

    // Context
    private Context mContext;

    // URL
    private String mUrl;

    // Exception
    private Exception mErr = null;

    public AllUrlCheck(Context context) {
        mContext = context;
        // The address is read once here, so it is fixed for the life of the task.
        mUrl = mContext.getString(R.string.all_url);
    }

    /**
     * Returns this so the listener can be set in the same expression that creates and runs the
     * task.
     */
    public AllUrlCheck setListener(OnTaskListener listener) {
        mOnListener = listener;
        return this;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... voids) {
        try {
            OkHttpClient httpClient = new OkHttpClient.Builder().build();
            Request request = new Request.Builder().get().url(mUrl).build();
            Response response = httpClient.newCall(request).execute();

            // A non-success status closes the response and records its message without touching
            // the stored links.
            if(!response.isSuccessful()) {
                response.close();
                mErr = new Exception("err:" + response.message());
                return null;
            }

            String body = response.body().string();
            JSONObject jsonObject = new JSONObject(body);
            JSONArray jsonArray = jsonObject.getJSONArray("haberler");

            if(jsonArray != null) {

                // An empty array keeps the old links; otherwise they are all removed before the
                // new ones are added.
                if (jsonArray.length() != 0)
                    UrlUtil.clearUrl(mContext);

                Log.w(TAG, jsonArray.toString());

                // Links are added one at a time, so a parse error midway leaves only the entries
                // added before it.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject urlObject = jsonArray.getJSONObject(i);
                    int id = -1;
                    if(!urlObject.isNull("id")){
                        id = urlObject.getInt("id");
                    }
                    String bolum = null;
                    if(!urlObject.isNull("bolum")){
                        bolum = urlObject.getString("bolum");
                    }
                    String kategori = null;
                    if(!urlObject.isNull("kategori")){
                        kategori = urlObject.getString("kategori");
                    }
                    String aciklama = null;
                    if(!urlObject.isNull("aciklama")){
                        aciklama = urlObject.getString("aciklama");
                    }
                    String link = null;
                    if(!urlObject.isNull("link")){
                        link = urlObject.getString("link");
                    }
                    Url url = new Url();
                    url.setAciklama(aciklama);
                    url.setBolum(bolum);
                    url.setKategori(kategori);
                    url.setId(id);
                    url.setLink(link);
                    UrlUtil.addUrl(mContext, url);
                }

            }

        } catch (Exception e) {
            // Any exception ends the run quietly; it reaches the caller only through onAllUrlGet.
            mErr = e;
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);

        // A cancelled task reports nothing, not even an error.
        if (isCancelled()) return;

        if (mOnListener != null) {
            mOnListener.onAllUrlGet(mErr);
        }

    }
}
