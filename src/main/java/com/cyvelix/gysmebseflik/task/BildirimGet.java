/*
 * Fetches notifications from the server on a background thread, either the whole list or the body
 * of one notification, and hands the result to an OnTaskListener on the main thread. The
 * constructors resolve both endpoint URLs through UrlUtil and open DatabaseBildirim, and the
 * two-argument constructor picks the mode from BildirimTaskType. setListener and saveDatabase have
 * to be called before execute, because doInBackground and onPostExecute read those fields.
 * doInBackground dispatches on the type to one of two retrieve methods and keeps any exception in
 * mError instead of failing, and onPostExecute forwards the result together with that error.
 */
package com.cyvelix.gysmebseflik.task;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvelix.gysmebseflik.database.DatabaseBildirim;
import com.cyvelix.gysmebseflik.enums.BildirimTaskType;
import com.cyvelix.gysmebseflik.listener.OnTaskListener;
import com.cyvelix.gysmebseflik.model.Bildirim;
import com.cyvelix.gysmebseflik.util.UrlUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

public class BildirimGet extends AsyncTask<Void, Void, Boolean> {
    private static final String TAG = "BildirimGet";

    private Context mContext;
    private DatabaseBildirim mDatabaseBildirim;
    /**
     * Holds the exception caught in doInBackground; null means the fetch succeeded, and it is
     * passed to the listener alongside the result.
     */
    private Exception mError;
    /**
     * Starts as an empty list, so a failed list fetch hands the listener an empty list rather than
     * null.
     */
    private List<Bildirim> mBildirimList;
    private OnTaskListener mOnListener;

    private Bildirim mBildirimContent = null;

    private String mUrlBildirim = "";
    private String mUrlBildirimContent = "";

    private BildirimTaskType mBildirimTaskType;
    /**
     * Defaults to true; only saveDatabase(false) stops the insert and update calls in the retrieve
     * methods.
     */
    private boolean mSaveDatabase = true;

    /**
     * Used alone, this constructor leaves mBildirimTaskType null, so doInBackground fetches
     * nothing and onPostExecute calls no listener method.
     */
    public BildirimGet(Context context) {
        mContext = context;
        mBildirimList = new ArrayList<>();
        mUrlBildirim = UrlUtil.getUrl(context, UrlUtil.UrlBolum.SOL_MENU, UrlUtil.UrlKategori.BILDIRIM);
        mUrlBildirimContent = UrlUtil.getUrl(context, UrlUtil.UrlBolum.ICERIK, UrlUtil.UrlKategori.BILDIRIM);
        mDatabaseBildirim = new DatabaseBildirim(mContext);
    }

    public BildirimGet(Context context, BildirimTaskType bildirimTaskType) {
        this(context);
        mBildirimTaskType = bildirimTaskType;
        if (bildirimTaskType != null) {
            // Captures the notification to fetch (the enum's field is shared by every page), and
            // pre-fills the content result, so a failed content fetch hands the listener the
            // original notification rather than null.
            mBildirimContent = bildirimTaskType.getBildirim();
        }
    }

    public BildirimGet setListener(OnTaskListener onListener) {
        mOnListener = onListener;
        return this;
    }

    public BildirimGet saveDatabase(boolean saveDatabase) {
        mSaveDatabase = saveDatabase;
        return this;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        try {
            // Any other type, including DUYURU or null, skips both fetches, and onPostExecute then
            // reports nothing.
            if (mBildirimTaskType == BildirimTaskType.BILDIRIM) {
                mBildirimList = retrieveBildirimList();
            } else if (mBildirimTaskType == BildirimTaskType.BILDIRIM_CONTENT) {
                mBildirimContent = retrieveBildirimContent(mBildirimContent);
            }

        } catch (Exception e) {
            mError = e;
        }
        // Returns true even after an exception; failures reach the listener only through mError.
        return true;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        if (mOnListener != null) {
            if (mBildirimTaskType == BildirimTaskType.BILDIRIM) {
                mOnListener.onBildirimListGet(mBildirimList, mError);
            } else if (mBildirimTaskType == BildirimTaskType.BILDIRIM_CONTENT) {
                mOnListener.onBildirimContentGet(mBildirimContent, mError);
            }
        }
    }

    /**
     * Bildirim kısımlarını webden alır ve geri döndürür
     *
     * @return liste halinde bildirimler
     * @throws Exception err
     */
    private List<Bildirim> retrieveBildirimList() throws Exception {
        List<Bildirim> bildirimList = new ArrayList<>();
        Request request = new Request.Builder().get().url(mUrlBildirim).build();
        // execute() blocks until the response arrives, which is allowed here because
        // doInBackground runs off the main thread.
        okhttp3.Response response = new OkHttpClient().newCall(request).execute();

        String result = response.body().string();
        final JSONObject jsonObject = new JSONObject(result);
        // The response must be an object with a "haberler" array; a missing key throws and ends up
        // in mError.
        JSONArray haberlerArray = jsonObject.getJSONArray("haberler");
        for (int i = 0; i < haberlerArray.length(); i++) {
            JSONObject h = haberlerArray.getJSONObject(i);
            // Missing or JSON-null fields fall back to -1 for numbers and null for strings.
            int id = -1;
            if (!h.isNull("id")) {
                id = h.getInt("id");
            }
            String baslik = null;
            if (!h.isNull("bildirim_baslik")) {
                baslik = h.getString("bildirim_baslik");
            }
            String ozet = null;
            if (!h.isNull("bildirim_ozet")) {
                ozet = h.getString("bildirim_ozet");
            }

            String tarih = null;
            if (!h.isNull("tarih")) {
                tarih = h.getString("tarih");
            }

            int hit = -1;
            if (!h.isNull("hit")) {
                hit = h.getInt("hit");
            }

            //duyuru veya bildirim olduğunu burda algılayıp
            //veritabanına ekliyoruz
            String type = BildirimTaskType.BILDIRIM.name();
            // Only an exact case-insensitive match counts: "Duyuru" or "DUYURU" becomes DUYURU,
            // while "Duyuru 1" stays BILDIRIM.
            if(baslik != null && baslik.toLowerCase().equals("duyuru")) {
                type  = BildirimTaskType.DUYURU.name();
            }

            // The body is left null in list entries; a BILDIRIM_CONTENT fetch supplies it later.
            Bildirim bildirim = new Bildirim(id, baslik, ozet, tarih, hit, type, null);
            bildirimList.add(bildirim);
        }

        if (mSaveDatabase) {
            // Runs only after the whole array has parsed, so a parse error partway through stores
            // nothing.
            mDatabaseBildirim.insertBildirimList(bildirimList);

        }

        return bildirimList;
    }

    /**
     * Bildirim içeriğini web'den alır ve geri döndürür
     *
     * @param bildirim bildirim model*/
    private Bildirim retrieveBildirimContent(Bildirim bildirim) throws Exception {
        // Returned as is when the array is empty, so the listener then gets a blank Bildirim
        // instead of the original one.
        Bildirim b = new Bildirim();
        // The id is appended directly to the content URL, so the configured URL must end where an
        // id can follow.
        Request request = new Request.Builder().get().url(mUrlBildirimContent + bildirim.getId()).build();
        okhttp3.Response response = new OkHttpClient().newCall(request).execute();

        String result = response.body().string();
        final JSONObject jsonObject = new JSONObject(result);
        JSONArray haberlerArray = jsonObject.getJSONArray("haberler");

        if (haberlerArray.length() == 0)
            return b;

        //sadece ilk kaydı alıyoruz
        JSONObject h = haberlerArray.getJSONObject(0);
        if (!h.isNull("id")) {
            h.getInt("id");
        }
        if (!h.isNull("bildirim_baslik")) {
            h.getString("bildirim_baslik");
        }
        if (!h.isNull("bildirim_ozet")) {
            h.getString("bildirim_ozet");
        }
        if (!h.isNull("tarih")) {
            h.getString("tarih");
        }
        if (!h.isNull("hit")) {
            h.getInt("hit");
        }

        String aciklama = null;
        if (!h.isNull("aciklama")) {
            aciklama = h.getString("aciklama");
        }

        // The result keeps the caller's id, not the response's id, and carries only the aciklama
        // body; title, summary, date and type are null and hit is -1.
        b = new Bildirim(bildirim.getId(), null, null, null, -1, null, aciklama);

        if (mSaveDatabase) {


            mDatabaseBildirim.updateBildirim(b);
        }

        return b;
    }
}
