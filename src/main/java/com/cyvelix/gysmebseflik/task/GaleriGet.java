/*
 * Downloads a gallery list from a URL given by the caller, filters it by category, and passes the
 * list and any error to onGaleriListGet on the main thread. setCategory, setContent and
 * setListener configure the task before execute. retrieveGaleriList builds the list directly in
 * mGaleriList and saves it to DatabaseGaleri unless the task is marked as content.
 */
package com.cyvelix.gysmebseflik.task;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvelix.gysmebseflik.database.DatabaseGaleri;
import com.cyvelix.gysmebseflik.listener.OnTaskListener;
import com.cyvelix.gysmebseflik.model.Galeri;
import com.cyvelix.gysmebseflik.util.ImageUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

public class GaleriGet extends AsyncTask<Void, Void, Void> {
    private static final String TAG = "GaleriGet";

    /**
     * galeri menusunde istenilen kategoriyi bulmak icin,
     * tavsiye tum standart seflik kategoriden cekip (api->url'ine yazilan)
     * android icinde filtreleyip goster
     */
    private int mCategory = -1;

    /**
     * true ise liste veritabanina kaydedilmez
     */
    private boolean mIsContent = false;

    private String mUrl;
    private Context mContext;
    private DatabaseGaleri mDatabaseGaleri;
    private Exception mError;
    private List<Galeri> mGaleriList;
    private OnTaskListener mOnListener;

    /**
     * The context is used only to open the database, and the URL is requested exactly as given,
     * with no parameters added.
     */
    public GaleriGet(Context context, String url) {
        mUrl = url;
        mGaleriList = new ArrayList<>();
        mDatabaseGaleri = new DatabaseGaleri(context);
    }

    public GaleriGet setContent(boolean isContent) {
        this.mIsContent = isContent;
        return this;
    }

    public GaleriGet setCategory(int category) {
        this.mCategory = category;
        return this;
    }

    public GaleriGet setListener(OnTaskListener onTaskListener) {
        mOnListener = onTaskListener;
        return this;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... voids) {
        try {
            // An exception skips this assignment, but mGaleriList may already hold the entries
            // parsed before the failure.
            mGaleriList = retrieveGaleriList(mUrl);

        } catch (Exception e) {
            mError = e;
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        if (mOnListener != null) {
            mOnListener.onGaleriListGet(mGaleriList, mError);
        }
    }

    /**
     * haberlerin listesini alir istege gore kaydeder
     *
     * @param url Ulaşılacak link.
     * @return galeri listesi
     */
    private List<Galeri> retrieveGaleriList(String url) throws Exception {
        // Replaced with a fresh list each run, and items are added to the field itself, so the
        // listener sees whatever was parsed even when an error follows.
        mGaleriList = new ArrayList<>();

        Request request = new Request.Builder().get().url(url).build();
        okhttp3.Response response = new OkHttpClient().newCall(request).execute();

        String result = response.body().string();
        final JSONObject jsonObject = new JSONObject(result);
        JSONArray haberlerArray = jsonObject.getJSONArray("haberler");
        for (int i = 0; i < haberlerArray.length(); i++) {
            JSONObject h = haberlerArray.getJSONObject(i);
            int id = -1;
            if (!h.isNull("id")) {
                id = h.getInt("id");
            }
            String isim = null;
            if (!h.isNull("isim")) {
                isim = h.getString("isim");
            }

            String fotograf = null;
            if (!h.isNull("fotograf")) {
                fotograf = h.getString("fotograf");
                // The photo path from the server is turned into a full image URL by
                // ImageUtil.makeUrl.
                fotograf = ImageUtil.makeUrl(fotograf);
            }

            String kategori = null;
            if (!h.isNull("kategori")) {
                kategori = h.getString("kategori");
            }

            String aciklama = null;
            if (!h.isNull("aciklama")) {
                aciklama = h.getString("aciklama");
            }

            // With no category (-1), items in category "344" are dropped and every other item is
            // kept. With category 12, only items whose kategori is "12" or missing are kept, so
            // "344" passes only when 344 is the chosen category.
            if (mCategory == -1 && kategori != null && kategori.equals("344")) {
                //kategori secilmediyse 344 kategorisi atlanir
            } else if (mCategory == -1 || kategori == null || kategori.equals(String.valueOf(mCategory))) {
                Galeri g = new Galeri(id, isim, fotograf, aciklama, kategori, null);
                mGaleriList.add(g);
            }
        }

        //servisten veri alındı, veritabanına kaydedelim
        if (!mIsContent) {
            // Passes the category, -1 when none was set, along with the filtered list.
            mDatabaseGaleri.insertGaleriList(mGaleriList, mCategory);
        }

        return mGaleriList;
    }
}
